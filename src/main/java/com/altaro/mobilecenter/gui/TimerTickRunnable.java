/*
 * Calls the engine's selectScreen; UiTimerTask posts it to the UI thread on each timer tick.
 */
package com.altaro.mobilecenter.gui;

class TimerTickRunnable implements Runnable {
	final UiTimerTask task;

	TimerTickRunnable(final UiTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.engine.selectScreen();
	}
}
