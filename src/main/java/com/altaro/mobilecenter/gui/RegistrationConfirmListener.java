package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class RegistrationConfirmListener implements DialogInterface.OnClickListener {
	final ScrRegistration r;

	RegistrationConfirmListener(final ScrRegistration r) {
		this.r = r;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case -1:
			dialog.dismiss();
			if (!this.r.fieldsLocked) {
				if (this.r.editMode) {
					this.r.fillServiceFields(this.r.getUrl(), this.r
							.getServiceName(), true);
				} else {
					this.r.fillServiceFields(this.r.getUrl(), this.r
							.getServiceName(), false);
				}
			}
			break;
		}
	}
}
