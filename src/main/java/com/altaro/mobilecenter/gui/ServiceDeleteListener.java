/*
 * Confirms removal of a service: the positive button deletes the service at the stored index
 * through the registration controller and refreshes the list, and the negative button only closes
 * the dialog.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class ServiceDeleteListener implements DialogInterface.OnClickListener {
	final ScrRegistration registration;
	private final int serviceIndex;

	ServiceDeleteListener(final ScrRegistration registration, final int index) {
		this.registration = registration;
		this.serviceIndex = index;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// The delete runs before dismiss, so the dialog stays up until the controller call
			// returns.
			this.registration.controller.deleteAndRefreshServiceList(this.serviceIndex);
			dialog.dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE: // User clicked cancel.
			dialog.dismiss();
			break;
		}
	}
}
