/*
 * Handles the exit confirmation: the positive button sets GUIEngine.active and finishes the home
 * activity, the negative button only dismisses the dialog.
 */
package com.altaro.mobilecenter.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ExitConfirmListener implements
		DialogInterface.OnClickListener {
	final ScrHome home;

	ExitConfirmListener(ScrHome home) {
		this.home = home;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:
			GUIEngine.active = true;
			this.home.finish();
			break;

		case AlertDialog.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		}
	}
}
