package com.altaro.mobilecenter.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.altaro.mobilecenter.gui.MobileCenterApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Saves snapshots as JPEG files in the app's external pictures directory.
public class ImageFiles {
	private static final String TAG = ImageFiles.class.getSimpleName();

	// Returns the saved file's absolute path, "Memory card not available", "Insufficient memory", or null on other failures.
	public static String saveBitmap(Bitmap bitmap) {
		Bitmap copy = null;
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return "Memory card not available";
			}
			Context context = MobileCenterApplication.appContext;
			File dir = context != null ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
			if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
				return null;
			}
			if (dir.getUsableSpace() < (long) bitmap.getRowBytes() * bitmap.getHeight()) {
				return "Insufficient memory";
			}
			// the video decoder keeps writing into the bitmap, so save a copy
			copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
			if (copy == null) {
				return null;
			}
			String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
			File file = new File(dir, "Snapshot_" + stamp + ".jpg");
			for (int i = 1; file.exists(); i++) {
				file = new File(dir, "Snapshot_" + stamp + "_" + i + ".jpg");
			}
			boolean saved;
			FileOutputStream out = new FileOutputStream(file);
			try {
				saved = copy.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			if (!saved) {
				file.delete();
				return null;
			}
			return file.getAbsolutePath();
		} catch (Throwable t) {
			Log.e(TAG, "saveBitmap failed: " + t);
			return null;
		} finally {
			if (copy != null) {
				copy.recycle();
			}
		}
	}
}
