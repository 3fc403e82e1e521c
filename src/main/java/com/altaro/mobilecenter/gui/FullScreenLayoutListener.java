/*
 * On each global layout pass, pins the full-screen view's dialog to the right edge and resizes its
 * window to the current surface height, so the dialog follows height changes.
 */
package com.altaro.mobilecenter.gui;

import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewTreeObserver;

class FullScreenLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	final ScrFullScreenCameraView fullScreen;

	FullScreenLayoutListener(ScrFullScreenCameraView fullScreen) {
		this.fullScreen = fullScreen;
	}

	@Override
	public void onGlobalLayout() {
		Log.v("IV", "Height changed");

		this.fullScreen.dialog.getWindow().setGravity(Gravity.RIGHT);
		if (this.fullScreen.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// Width is 300 px in landscape and 250 px in portrait; any other orientation value
			// keeps the previous window size.
			this.fullScreen.dialog
					.getWindow()
					.setLayout(300,
							this.fullScreen.getSurfaceHeight());

		} else if (this.fullScreen.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.fullScreen.dialog
					.getWindow()
					.setLayout(250,
							this.fullScreen.getSurfaceHeight());

		}
	}
}
