/*
 * Confirms deletion of a view: the positive button deletes the screen's selectedView through its
 * controller and refreshes, and the negative button only closes the dialog.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;

class ViewDeleteListener implements DialogInterface.OnClickListener {
	final ScrViews views;

	ViewDeleteListener(final ScrViews views) {
		this.views = views;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// selectedView is read when the button is clicked, not when the listener is created.
			this.views.viewsController.deleteAndRefreshViews(this.views.selectedView);
			dialog.dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE: // User clicked cancel.
			dialog.dismiss();
			break;
		}
	}
}
