/*
 * Cancels the terms screen's progress dialog if it exists and is showing, so running it with no
 * dialog, or with one already closed, does nothing.
 */
package com.altaro.mobilecenter.gui;

class DismissTermsDialogRunnable implements Runnable {
	final ScrTermsAndConditions termsAndConditions;

	DismissTermsDialogRunnable(final ScrTermsAndConditions termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	@Override
	public void run() {
		if (this.termsAndConditions.progressDialog != null
				&& this.termsAndConditions.progressDialog.isShowing())
			this.termsAndConditions.progressDialog.cancel();
	}
}
