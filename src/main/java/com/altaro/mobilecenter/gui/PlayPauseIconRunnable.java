/*
 * Shows the play icon on the player's pause button when stopped and the pause icon otherwise,
 * reflecting the state passed at construction.
 */
package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;

class PlayPauseIconRunnable implements Runnable {
	private final boolean stopped;
	final CameraPlayerView player;

	PlayPauseIconRunnable(CameraPlayerView player, boolean stopped) {
		this.player = player;
		this.stopped = stopped;
	}

	@Override
	public void run() {
		if (this.stopped) {
			this.player.pauseButton.setImageResource(R.drawable.play);
		} else {
			this.player.pauseButton.setImageResource(R.drawable.pause);
		}
	}
}
