/*
 * Dialog button listener that cancels the dialog whichever button was pressed, keeping a reference
 * to the create-view screen.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final ScrCreateNewView createView;
	
	CancelDialogListener(ScrCreateNewView createView) {
		this.createView = createView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
