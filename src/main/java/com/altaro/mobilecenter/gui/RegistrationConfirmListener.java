/*
 * On the positive button, dismisses the dialog and then, unless the registration fields are
 * locked, fills the service fields again from the screen's current URL and service name.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class RegistrationConfirmListener implements DialogInterface.OnClickListener {
	final ScrRegistration registration;

	RegistrationConfirmListener(final ScrRegistration registration) {
		this.registration = registration;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			dialog.dismiss();
			if (!this.registration.fieldsLocked) {
				// The two calls differ only in their last argument, which passes editMode on as
				// true or false.
				if (this.registration.editMode) {
					this.registration.fillServiceFields(this.registration.getUrl(), this.registration
							.getServiceName(), true);
				} else {
					this.registration.fillServiceFields(this.registration.getUrl(), this.registration
							.getServiceName(), false);
				}
			}
			break;
		}
	}
}
