package com.altaro.mobilecenter.gui;

/** Hands the camera's newest frame to the full screen player, about 30 times a second, as the grid's refresh timer does for its tiles. */
class FullScreenRefreshRunnable implements java.lang.Runnable {
	final ScrFullScreenCameraView fullScreen;

	FullScreenRefreshRunnable(ScrFullScreenCameraView fullScreen) {
		this.fullScreen = fullScreen;
	}

	@Override
	public void run() {
		if (this.fullScreen.playerController.getVideoPlayingStatus())
			this.fullScreen.playerController.updateBitmap();
		this.fullScreen.surfaceView.postDelayed(this, 33);
	}
}
