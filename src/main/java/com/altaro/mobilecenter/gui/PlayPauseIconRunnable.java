package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;

class PlayPauseIconRunnable implements Runnable {
	private final boolean playing;
	final CameraPlayerView player;

	PlayPauseIconRunnable(CameraPlayerView player, boolean playing) {
		this.player = player;
		this.playing = playing;
	}

	@Override
	public void run() {
		if (this.playing) {
			this.player.pauseButton.setImageResource(R.drawable.play);
		} else {
			this.player.pauseButton.setImageResource(R.drawable.pause);
		}
	}
}
