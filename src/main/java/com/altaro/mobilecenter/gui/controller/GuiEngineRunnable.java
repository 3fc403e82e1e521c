/*
 * Runnable whose run only dismisses the progress indicator shown through GuiUtils.
 */
package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.gui.GuiUtils;

class GuiEngineRunnable implements Runnable {

	final GUIEngineController controller;

	GuiEngineRunnable(final GUIEngineController cont) {
		this.controller = cont;
	}

	@Override
	public void run() {
		GuiUtils.dismissProgress();
	}

}
