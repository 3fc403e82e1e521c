/*
 * Acts on a login result on the login screen: success does nothing here, while a failure either
 * opens registration or shows the error message in an OK dialog.
 */
package com.altaro.mobilecenter.gui;

import android.content.Intent;

class LoginResultRunnable implements Runnable {
	private final boolean success;
	private final int errorCode;
	private final String errorMessage;
	final ScrLogin login;

	LoginResultRunnable(ScrLogin login, boolean success, int errorCode,
			String errorMessage) {
		this.login = login;
		this.success = success;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	public void run() {

        if (!this.success) {
            // Error codes 17 and 16 open ScrRegistration with the message and registration extras,
            // then finish the login screen so back does not return to it.
            if ((this.errorCode == 17) ||
                (this.errorCode == 16)) {
                Intent intent = new Intent(this.login,
                        ScrRegistration.class);
                intent.putExtra("HAS_BUNDLED_DATA", true);
                intent.putExtra("ERROR_MESSAGE", errorMessage);
                intent.putExtra("REGISTRATION", true);
                this.login.startActivity(intent);
                this.login.finish();
            } else {
                this.login.showOkDialog("", errorMessage);
            }
        }

	}

}
