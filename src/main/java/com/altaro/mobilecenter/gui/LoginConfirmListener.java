/*
 * Confirmation dialog handler: on the positive button it dismisses the dialog and calls CoreFacade
 * logout with null; other buttons are ignored here.
 */
package com.altaro.mobilecenter.gui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.altaro.mobilecenter.core.CoreFacade;

class LoginConfirmListener implements
		DialogInterface.OnClickListener {

	final ScrLogin login;

	LoginConfirmListener(ScrLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:
			dialog.dismiss();
			CoreFacade.getInstance().logout(null);
			break;
		}
	}
}
