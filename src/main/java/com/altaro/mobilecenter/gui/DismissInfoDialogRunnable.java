/*
 * Cancels the info screen's progress dialog when it exists and is showing; a null or hidden dialog
 * is left alone.
 */
package com.altaro.mobilecenter.gui;

class DismissInfoDialogRunnable implements Runnable {
	final ScrInfo info;

	DismissInfoDialogRunnable(ScrInfo info) {
		this.info = info;
	}

	@Override
	public void run() {
		if ((this.info.progressDialog != null)
				&& this.info.progressDialog.isShowing()) {
			this.info.progressDialog.cancel();
		}
	}
}
