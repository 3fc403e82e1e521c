/*
 * Closes whatever progress dialog GuiUtils showed last.
 */
package com.altaro.mobilecenter.gui;

class HideProgressRunnable implements Runnable {
	final ScrRegistration reg;
	HideProgressRunnable(final ScrRegistration reg) {
		this.reg = reg;
	}
	@Override
	public void run() {
		GuiUtils.dismissProgress();
	}
}
