/*
 * Dialog button listener that cancels the dialog whichever button is pressed, which also fires any
 * cancel listener set on the dialog.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class EngineCancelListener implements DialogInterface.OnClickListener {
	final GUIEngine engine;

	EngineCancelListener(final GUIEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton) {
		dialog.cancel();
	}
}
