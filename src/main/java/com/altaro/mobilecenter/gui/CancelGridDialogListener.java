/*
 * Dialog button handler that cancels whichever dialog fired the click, whatever button was
 * pressed.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class CancelGridDialogListener implements DialogInterface.OnClickListener {
	final ScrCreateViewBlankGrid screen;

	CancelGridDialogListener(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
