/*
 * Shows or hides a camera player's progress bar. Hiding uses View.GONE, so the bar also gives up
 * its layout space, and a missing bar is skipped.
 */
package com.altaro.mobilecenter.gui;

import android.view.View;

class ControlVisibilityRunnable implements Runnable {
	final CameraPlayerView cameraPlayerView;
    private final boolean visible;

	ControlVisibilityRunnable(final CameraPlayerView cameraPlayerView, final boolean visible) {
		this.cameraPlayerView = cameraPlayerView;
		this.visible = visible;
	}

	@Override
	public void run() {
		final int vis = (this.visible) ? View.VISIBLE : View.GONE;

		if (this.cameraPlayerView.progressBar != null) {
			this.cameraPlayerView.progressBar.setVisibility(vis);
		}
	}
}
