/*
 * Timer task whose run passes work from the timer thread to the engine's UI thread, where
 * TimerTickRunnable calls selectScreen.
 */
package com.altaro.mobilecenter.gui;

import java.util.TimerTask;

class UiTimerTask extends TimerTask {
	final GUIEngine engine;

	UiTimerTask(final GUIEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		this.engine.runOnUiThread(new TimerTickRunnable(this));
	}
};
