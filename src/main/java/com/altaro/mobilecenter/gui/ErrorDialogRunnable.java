/*
 * Shows an error dialog on the given activity through a DialogCreator, titled "Error", with the
 * stored message and one "OK" button wired to the stored listener.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.content.DialogInterface;

class ErrorDialogRunnable implements Runnable {
	private final DialogCreator dialog;
	private final Activity activity;
	private final String error;
	private final DialogInterface.OnClickListener listener;

	ErrorDialogRunnable(final DialogCreator dialog, final Activity activity, final String error,
			final DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.activity = activity;
		this.error = error;
		this.listener = listener;
	}

	@Override
	public void run() {
		this.dialog.showDialog(this.activity, "Error", this.error, "OK", this.listener);
	}
}
