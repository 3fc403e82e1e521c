/*
 * Dialog listener that cancels the dialog for any button, which also fires the dialog's cancel
 * listener if one is set.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class SiteDetailsCancelListener implements DialogInterface.OnClickListener {
	final ScrSiteDetails siteDetails;

	SiteDetailsCancelListener(final ScrSiteDetails siteDetails) {
		this.siteDetails = siteDetails;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
        dialog.cancel();
	}
}
