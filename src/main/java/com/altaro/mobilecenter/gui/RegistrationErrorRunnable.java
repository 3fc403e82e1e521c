/*
 * Hides the shared progress indicator through GuiUtils, then shows the captured error message on
 * the registration screen.
 */
package com.altaro.mobilecenter.gui;

class RegistrationErrorRunnable implements Runnable {
	final ScrRegistration registration;
	private final String message;

	RegistrationErrorRunnable(ScrRegistration registration, String message) {
		this.registration = registration;
		this.message = message;
	}

	@Override
	public void run() {
		GuiUtils.dismissProgress();
		this.registration.showMessage(this.message);
	}
}
