/*
 * Confirms leaving the screen: the positive button sets GUIEngine.active to true and finishes the
 * site details screen, and the negative button only closes the dialog.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class SiteDetailsExitListener implements DialogInterface.OnClickListener {
	final ScrSiteDetails siteDetails;

	SiteDetailsExitListener(final ScrSiteDetails siteDetails) {
		this.siteDetails = siteDetails;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			GUIEngine.active=true;
			siteDetails.finish();
			break;
		case DialogInterface.BUTTON_NEGATIVE: // Cancel
			dialog.dismiss();
			break;
		}
	}
}
