package com.altaro.mobilecenter.gui;

import android.app.ProgressDialog;
import android.content.Context;

class ButtonProgressDialog extends ProgressDialog {

	ButtonProgressDialog(final Context context) {
		super(context);
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
