/*
 * Login dialog button handler that cancels the clicked dialog for any button id it receives.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class CancelLoginDialogListener implements
		DialogInterface.OnClickListener {

	final ScrLogin login;

	CancelLoginDialogListener(ScrLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
