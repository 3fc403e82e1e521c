/*
 * Re-lays out the camera grid after a configuration change. It records the orientation and
 * recomputes the grid and cell sizes unless viewMode is 3, and scrolls the grid into view for
 * modes 0 and 1. It then posts a layout update, and a grid update only if the screen's dialog is
 * showing.
 */
package com.altaro.mobilecenter.gui;

import android.content.res.Configuration;
import android.util.Log;

class ConfigChangeRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;

	ConfigChangeRunnable(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		
		// Stopped first so no timed refresh runs against the grid while it is being resized;
		// restarted as the very last step.
		this.screen.gridController.stopUpdateTimer();

		if (ScrCreateViewBlankGrid.viewMode != 3) {
			Log.i("ScrCreateViewBlankGrid", "onConfigurationChanged started");
			int orientation = this.screen.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				MobileCenterApplication.setOrientation(Configuration.ORIENTATION_PORTRAIT);
				this.screen.gridController.handleGridViewForOrientation(
						Configuration.ORIENTATION_PORTRAIT);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				MobileCenterApplication.setOrientation(0);
				this.screen.gridController.handleGridViewForOrientation(
						Configuration.ORIENTATION_LANDSCAPE);
			}
			this.screen.gridController.setDimensionsForCells();
			this.screen.postRefresh();
		}
		if (ScrCreateViewBlankGrid.viewMode == 0
				|| ScrCreateViewBlankGrid.viewMode == 1) {
			this.screen.scrollGridIntoView();
		}
		
		this.screen.postLayoutUpdate();
		// the presets list is laid out anew only when it is open
		if (this.screen.dialog != null && this.screen.dialog.isShowing())
			this.screen.postGridUpdate();
		this.screen.gridController.startUpdateTimer();

	}
}
