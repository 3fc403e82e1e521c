/*
 * Timer task that hands overlay hiding to the UI thread, since it fires on the Timer's own thread.
 */
package com.altaro.mobilecenter.gui;

import java.util.TimerTask;

class HideOverlayTask extends TimerTask {
	final ScrCreateViewBlankGrid screen;

	HideOverlayTask(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.runOnUiThread(new HideOverlayRunnable(this));
	}
}
