/*
 * Dialog button listener whose click cancels the dialog that raised it, whichever button was
 * pressed.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final BaseController controller;

	CancelDialogListener(final BaseController baseController) {
		this.controller = baseController;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
