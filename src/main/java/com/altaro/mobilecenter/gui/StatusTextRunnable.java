/*
 * Writes the given text into the camera player's cameraDetails label, replacing the status it
 * showed before.
 */
package com.altaro.mobilecenter.gui;

class StatusTextRunnable implements Runnable {
	final CameraPlayerView cameraPlayerView;
    private final String newText;

    StatusTextRunnable(final CameraPlayerView cameraPlayerView, final String newText) {
    	this.cameraPlayerView = cameraPlayerView;
        this.newText = newText;
	}

    @Override
    public void run() {
    	this.cameraPlayerView.cameraDetails.setText(this.newText);
    }
}
