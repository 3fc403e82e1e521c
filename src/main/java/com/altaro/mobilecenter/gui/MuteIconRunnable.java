/*
 * Shows the mute icon on the camera player's sound button when muted is true, and the unmute icon
 * otherwise. The button must already exist, because it is used without a null check.
 */
package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;

class MuteIconRunnable implements Runnable {
   final CameraPlayerView cameraPlayerView;
    private final boolean muted;

    MuteIconRunnable(final CameraPlayerView cameraPlayerView, final boolean muted) {
    	this.cameraPlayerView = cameraPlayerView;
        this.muted = muted;
	}

    @Override
    public void run() {
        if (this.muted) {
        	this.cameraPlayerView.soundButton.setImageResource(R.drawable.mute);
        } else {
        	this.cameraPlayerView.soundButton.setImageResource(R.drawable.unmute);
        }
    }
}
