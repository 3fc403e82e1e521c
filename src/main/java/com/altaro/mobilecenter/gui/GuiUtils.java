/*
 * Static helpers for a GMT timestamp, error, info and message dialogs, and one shared progress
 * dialog. Each of the three show-progress methods replaces the static progressDialog with a new
 * PlainProgressDialog, and dismissProgress closes whichever one was shown last. Message dialogs go
 * through DialogCreator with either an IgnoreClickListener or the shared CancelListener.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.altaro.mobilecenter.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Dialog and progress helpers for the GUI.
 */
public class GuiUtils {

	/**
	 * Only the most recent progress dialog is tracked: showing a second one before dismissing the
	 * first overwrites this reference, and dismissProgress can then reach only the second.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * Used by showInfoDialog, so its button cancels the dialog.
	 */
	static DialogInterface.OnClickListener defaultClickListener = new CancelListener();

	/**
	 * Current time in GMT.
	 *
	 * @return the current time formatted as yyyy-MM-dd HH:mm:ss
	 */
	public static String currentTimestamp() {
		// Stays empty if formatting throws, so callers get "" and not an exception.
		String timestamp = "";
		try {
			final Date date = new java.util.Date();
			final SimpleDateFormat sd = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
			// Formatting in GMT gives the same text on every device whatever its local zone, e.g.
			// a local 14:00:00 in a UTC+2 zone prints as 12:00:00.
			sd.setTimeZone(TimeZone.getTimeZone("GMT"));
			timestamp = sd.format(date);

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	public static void showErrorDialog(final Activity activity, final String message) {
		try {
			// run() is called directly, so the dialog is built on the calling thread, and any
			// exception is printed and swallowed.
			new ErrorDialogRunnable(new DialogCreator(), activity, message, new IgnoreClickListener()).run();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty message will not produce a dialog or an error message
	 *
	 * @param message the String in question
	 */
	public static void showErrorIfInvalid(final Context context, final String message) {
		try {
			// Blank means null or whitespace only, so a message of "  " shows no dialog.
			if (!isBlank(message)) {
				showMessageDialog(context, "Error", message);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			Log.e("Utility",
					"Utility : showErrorMessageForViewCamera : exception : handleSingleTapEventForSubView :"
							+ e.getStackTrace());
		}
	}

	public static void showProgressWithCancel(final Context context, final String message,
			final DialogInterface.OnClickListener listener) {

		progressDialog = new PlainProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		// Back key and outside touches cannot close it, so the user's only way out is the Cancel
		// button.
		progressDialog.setCancelable(false);

		// This two-argument setButton fills the positive slot, so the listener receives
		// DialogInterface.BUTTON_POSITIVE.
		progressDialog.setButton("Cancel", listener);
		progressDialog.show();
	}

	public static void showMessageDialog(final Context context, final String title,
			final String message) {
		final IgnoreClickListener listener = new IgnoreClickListener();
		new DialogCreator().showDialog(context, title, message, "OK", listener);
	}

	public static void showProgress(final Context context, final String message, final boolean cancelable) {
		progressDialog = new PlainProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);

		progressDialog.show();
	}

	public static boolean isBlank(final String s) {
		// trim() removes leading and trailing whitespace, so " \t " counts as blank while " a "
		// does not.
		return s == null || s.trim().equals("");
	}

	public static void dismissProgress() {
		// When no dialog is tracked, or the tracked one is already hidden, nothing happens and the
		// reference is kept.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void showBlockingProgress(final Context context, final String message) {
		progressDialog = new PlainProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void showInfoDialog(final Context context, final String title, final String message) {
		// The button text comes from the btn_ok string resource, whereas showMessageDialog uses a
		// literal "OK".
		new DialogCreator().showDialog(context, title, message, context.getString(R.string.btn_ok),
			defaultClickListener);
	}
}
