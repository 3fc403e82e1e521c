/*
 * Dismisses the full-screen camera view's progress dialog, checking for null and isShowing first
 * so it can run when no dialog is up.
 */
package com.altaro.mobilecenter.gui;

class DismissPresetDialogRunnable implements java.lang.Runnable {
	final ScrFullScreenCameraView fullScreen;

	DismissPresetDialogRunnable(ScrFullScreenCameraView fullScreen) {
		this.fullScreen = fullScreen;
	}

	@Override
	public void run() {
		if (this.fullScreen.progressDialog != null
				&& this.fullScreen.progressDialog.isShowing()) {

			this.fullScreen.progressDialog.dismiss();
		}
	}
}
