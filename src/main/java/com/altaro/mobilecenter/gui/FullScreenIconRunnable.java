/*
 * Sets the camera player's stretch button to the unstretch icon in full screen and to the stretch
 * icon otherwise. It only uses the enabled icons and leaves the button's enabled state alone.
 */
package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;

class FullScreenIconRunnable implements Runnable {
	final CameraPlayerView cameraPlayerView;
	private final boolean isFullScreen;

	FullScreenIconRunnable(final CameraPlayerView cameraPlayerView, final boolean isFullScreen) {
		this.cameraPlayerView = cameraPlayerView;
		this.isFullScreen = isFullScreen;
	}

	@Override
	public void run() {
		if (this.isFullScreen) {
			this.cameraPlayerView.stretchButton.setImageResource(R.drawable.unstretch_full_screen);
		} else {
			this.cameraPlayerView.stretchButton.setImageResource(R.drawable.stretch_full_screen);
		}
	}
}
