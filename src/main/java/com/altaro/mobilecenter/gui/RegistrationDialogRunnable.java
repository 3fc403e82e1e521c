/*
 * Builds and shows the registration dialog: wires the cancel and done buttons to the screen's
 * controller, sets the title for edit or new mode, wraps the prepared dialog view in an
 * AlertDialog stored on the screen, and opens it with the soft keyboard visible.
 */
package com.altaro.mobilecenter.gui;

import android.app.AlertDialog;
import android.view.WindowManager;

import com.altaro.mobilecenter.R;

class RegistrationDialogRunnable implements Runnable {
	final ScrRegistration registration;

	RegistrationDialogRunnable(ScrRegistration registration) {
		this.registration = registration;
	}

	@Override
	public void run() {
		this.registration.cancelButton
				.setOnClickListener(this.registration.controller);
		this.registration.doneButton
				.setOnClickListener(this.registration.controller);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.registration);

		if (this.registration.editMode) {
			this.registration
					.setDialogTitle(R.string.lbl_edit_service);
		} else {
			this.registration
					.setDialogTitle(R.string.lbl_new_service);
		}

		builder.setView(this.registration.dialogView);

		this.registration.alertDialog = builder.create();
		// Not cancelable, so back and outside taps do not close it.
		this.registration.alertDialog.setCancelable(false);
		this.registration
				.alertDialog
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		this.registration.getAlertDialog().show();

	}
}
