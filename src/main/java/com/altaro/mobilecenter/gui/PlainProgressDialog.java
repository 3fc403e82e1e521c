/*
 * Progress dialog that ignores the search key: onSearchRequested returns false, so no search UI
 * opens while it shows.
 */
package com.altaro.mobilecenter.gui;

import android.app.ProgressDialog;
import android.content.Context;

class PlainProgressDialog extends ProgressDialog {
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	PlainProgressDialog(final Context context) {
		super(context);
	}
}
