/*
 * Dismisses the screen's presets progress dialog if it exists and is showing; otherwise it does
 * nothing, so running it twice has no further effect.
 */
package com.altaro.mobilecenter.gui;

class DismissDialogRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;

	DismissDialogRunnable(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		if ((this.screen.presetsProgressDialog != null)
				&& this.screen.presetsProgressDialog.isShowing()) {
			this.screen.presetsProgressDialog.dismiss();
		}
	}
}
