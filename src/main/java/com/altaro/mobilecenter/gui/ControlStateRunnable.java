/*
 * Enables or disables a camera player's stretch and snapshot buttons together, then picks the
 * stretch button's icon from the full-screen and active flags. Nothing changes unless both buttons
 * exist.
 */
package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;

class ControlStateRunnable implements Runnable {
	final CameraPlayerView cameraPlayerView;
    private final boolean isActive;
    private final boolean isFullScreen;

    ControlStateRunnable(final CameraPlayerView cameraPlayerView, final boolean active, final boolean fullscreen) {
		this.cameraPlayerView = cameraPlayerView;
        this.isActive = active;
        this.isFullScreen = fullscreen;
	}

    @Override
    public void run() {
		if ((this.cameraPlayerView.snapshotButton != null) && (this.cameraPlayerView.stretchButton != null)) {
			this.cameraPlayerView.stretchButton.setEnabled(this.isActive);
			this.cameraPlayerView.snapshotButton.setEnabled(this.isActive);
			// The four branches cover every flag combination: full screen gets an unstretch icon,
			// windowed gets a stretch icon, and an inactive player gets the disabled version of
			// either.
			if (this.isFullScreen && !this.isActive) {
				this.cameraPlayerView.stretchButton.setImageResource(R.drawable.unstretch_full_screen__disabled);
			} else if (!this.isFullScreen && !this.isActive) {
				this.cameraPlayerView.stretchButton.setImageResource(R.drawable.stretch_full_screen_disabled);
			} else if (this.isFullScreen && this.isActive) {
				this.cameraPlayerView.stretchButton.setImageResource(R.drawable.unstretch_full_screen);
			} else {
				this.cameraPlayerView.stretchButton.setImageResource(R.drawable.stretch_full_screen);
			}
		}
	}
}
