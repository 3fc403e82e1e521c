package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;

class MuteIconRunnable implements Runnable {
   final CameraPlayerView cameraPlayerView;
    private final boolean soundOn;

    MuteIconRunnable(final CameraPlayerView cameraPlayerView, final boolean soundOn) {
    	this.cameraPlayerView = cameraPlayerView;
        this.soundOn = soundOn;
	}

    @Override
    public void run() {
        if (this.soundOn) {
        	this.cameraPlayerView.soundButton.setImageResource(R.drawable.mute);
        } else {
        	this.cameraPlayerView.soundButton.setImageResource(R.drawable.unmute);
        }
    }
}
