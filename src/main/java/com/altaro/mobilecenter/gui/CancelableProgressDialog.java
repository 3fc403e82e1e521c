package com.altaro.mobilecenter.gui;

import android.app.ProgressDialog;
import android.content.Context;

class CancelableProgressDialog extends ProgressDialog {
	CancelableProgressDialog(final Context context) {
		super(context);
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
