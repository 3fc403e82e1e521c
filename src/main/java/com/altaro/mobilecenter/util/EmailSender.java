package com.altaro.mobilecenter.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

// Offers a saved snapshot for sending by e-mail (or any app that accepts a shared image).
public class EmailSender {
	private static final String TAG = EmailSender.class.getSimpleName();

	public static void sendEmail(Activity activity, String filePath, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Center snapshot");
		intent.putExtra(Intent.EXTRA_TEXT, body);
		if (filePath != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		}
		try {
			activity.startActivity(Intent.createChooser(intent, "Send snapshot"));
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "No app to send the snapshot: " + e);
		} catch (RuntimeException e) {
			// FileUriExposedException on API 24+ when file:// URIs are not allowed to leave the app
			Log.e(TAG, "Cannot send the snapshot: " + e);
		}
	}
}
