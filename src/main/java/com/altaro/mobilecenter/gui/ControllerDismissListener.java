/*
 * Dismisses the dialog only for the positive button; any other button value falls through the
 * switch and leaves the dialog as it is.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class ControllerDismissListener implements DialogInterface.OnClickListener {
	final IVCameraPlayerController controller;

	ControllerDismissListener(final IVCameraPlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			dialog.dismiss();
			break;
		}
	}
}
