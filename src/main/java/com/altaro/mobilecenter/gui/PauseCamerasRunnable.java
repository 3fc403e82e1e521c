/*
 * Pause handling for the grid screen: records the current orientation, stops all playing cameras
 * unless returningFromChild is set, and always clears the grid controller's network state
 * listener.
 */
package com.altaro.mobilecenter.gui;

import android.util.Log;

import com.altaro.mobilecenter.util.Reachability.NetworkBroadcastReceiver;

class PauseCamerasRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;

	PauseCamerasRunnable(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.lastOrientation = this.screen.getResources()
				.getConfiguration().orientation;

		Log.d("onPause",
				" in onPause _isUnderSameTab = "
						+ this.screen.returningFromChild);
		if (!this.screen.returningFromChild) {
			this.screen.gridController.stopAllPlayingCameras();
		}
		NetworkBroadcastReceiver
				.clearStateListener(this.screen.gridController);
	}
}
