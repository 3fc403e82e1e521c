/*
 * Shows a dialog on the site details screen with the given title and message and one button
 * labelled from the btn_ok resource, handled by the screen's optionDialogListener.
 */
package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;

class ShowDialogRunnable implements Runnable {
	final ScrSiteDetails siteDetails;
	private final String title;
	private final String msg;

	ShowDialogRunnable(final ScrSiteDetails siteDetails, final String title, final String msg) {
		this.siteDetails = siteDetails;
		this.title = title;
		this.msg = msg;
	}

	@Override
	public void run() {
		final DialogCreator dialog = new DialogCreator();
		dialog.showDialog(this.siteDetails, this.title, this.msg, this.siteDetails
				.getString(R.string.btn_ok), this.siteDetails.optionDialogListener);
	}
};
