/*
 * Hides the PTZ arrow overlay on the grid screen and clears its ptzVisible flag to match.
 */
package com.altaro.mobilecenter.gui;

import android.view.View;

class HideOverlayRunnable implements Runnable {
	final HideOverlayTask task;

	HideOverlayRunnable(HideOverlayTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.screen.setPtzArrowsVisibility(View.GONE);

		this.task.screen.ptzVisible = false;
	}
}
