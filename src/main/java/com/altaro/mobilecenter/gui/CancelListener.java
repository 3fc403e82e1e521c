/*
 * Dialog button listener that cancels the dialog whichever button is pressed.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
