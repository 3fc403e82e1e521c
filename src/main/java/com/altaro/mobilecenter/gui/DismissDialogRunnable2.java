package com.altaro.mobilecenter.gui;

class DismissDialogRunnable2 implements Runnable {
	final ScrTermsAndConditions termsAndConditions;

	DismissDialogRunnable2(final ScrTermsAndConditions termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	@Override
	public void run() {
		if (this.termsAndConditions.progressDialog != null
				&& this.termsAndConditions.progressDialog.isShowing())
			this.termsAndConditions.progressDialog.cancel();
	}
}
