/*
 * Handles a click on the grid's stream error dialog by cancelling the dialog. For stream error
 * codes 2 or 3 while the grid screen is in view mode 3, it also leaves that screen with result
 * code 2.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.DialogInterface;
import android.content.Intent;

import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;

class GridErrorDialogListener implements DialogInterface.OnClickListener {

	final GridController controller;

	GridErrorDialogListener(final GridController cont) {
		this.controller = cont;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();

		if (controller.streamErrorCode == 2 || controller.streamErrorCode == 3) {

			if (ScrCreateViewBlankGrid.viewMode == 3) {

				// If the mode before full screen was also 3, the shared static view mode is
				// dropped to 2 before the screen finishes.
				if (controller.viewModeBeforeFullScreen == 3) {
					ScrCreateViewBlankGrid.viewMode = 2;
				}

				Intent intent = new Intent(
						controller._createViewBlankGridActivity
								.getApplicationContext(),
						ScrCreateViewBlankGrid.class);
				// Result code 2, with an intent naming the grid screen class, goes back to the
				// activity that started this screen.
				controller._createViewBlankGridActivity.setResult(2, intent);

				controller._createViewBlankGridActivity
						.finish();
			}
		}
	}

}
