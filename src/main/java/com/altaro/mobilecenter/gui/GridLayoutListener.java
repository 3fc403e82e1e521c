/*
 * On every global layout pass, keeps the screen's dialog at the right edge and resizes its window
 * to the camera view width and the current surface height.
 */
package com.altaro.mobilecenter.gui;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewTreeObserver;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ScrCreateViewBlankGrid screen;

	GridLayoutListener(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void onGlobalLayout() {

		Log.v("IV", "Height changed");

		this.screen.dialog.getWindow().setGravity(Gravity.RIGHT);

		// Landscape and portrait apply the same size; other orientation values leave the window
		// size unchanged.
		if (this.screen.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			this.screen
					.dialog
					.getWindow()
					.setLayout(this.screen.getCameraViewWidth(),
							this.screen.getSurfaceHeight());

		} else if (this.screen.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.screen
					.dialog
					.getWindow()
					.setLayout(this.screen.getCameraViewWidth(),
							this.screen.getSurfaceHeight());
		}
	}
}
