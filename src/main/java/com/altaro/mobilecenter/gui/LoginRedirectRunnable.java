/*
 * After a failed login, opens another screen and finishes the GUIEngine activity; a successful
 * result does nothing. Both target screens get HAS_BUNDLED_DATA and the error message as extras.
 */
package com.altaro.mobilecenter.gui;

import android.content.Intent;

class LoginRedirectRunnable implements Runnable {
	final GUIEngine engine;
	private final boolean success;
	private final int errorCode;
	private final String errorMessage;

	LoginRedirectRunnable(final GUIEngine engine, final boolean success, final int errorCode, final String errorMessage) {
		this.engine = engine;
		this.success = success;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {
		if (!this.success) {
			// Error codes 16 and 17 lead back to registration
			if ((this.errorCode == 17)
					|| (this.errorCode == 16)) {
				final Intent intentLogin = new Intent(this.engine,
						ScrRegistration.class);
				// Only this route adds REGISTRATION set to true; the login route leaves it out.
				intentLogin.putExtra("HAS_BUNDLED_DATA", true);
				intentLogin.putExtra("ERROR_MESSAGE", this.errorMessage);
				intentLogin.putExtra("REGISTRATION", true);
				this.engine.startActivity(intentLogin);
				// Calling finish() after startActivity takes the engine off the back stack, so
				// pressing back on the new screen does not return to it.
				this.engine.finish();
			} else {
				// Any other code, e.g. 5, opens ScrLogin instead.
				final Intent intentLogin = new Intent(this.engine,
						ScrLogin.class);
				intentLogin.putExtra("HAS_BUNDLED_DATA", true);
				intentLogin.putExtra("ERROR_MESSAGE", this.errorMessage);
				this.engine.startActivity(intentLogin);
				this.engine.finish();
			}
		}
	}
}
