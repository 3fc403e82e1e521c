package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final ScrCreateViewBlankGrid screen;

	CancelDialogListener2(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
