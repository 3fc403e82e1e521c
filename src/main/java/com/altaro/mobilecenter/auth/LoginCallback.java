/*
 * Receives the outcome of a login attempt as a success flag plus an error code.
 */
package com.altaro.mobilecenter.auth;

public interface LoginCallback {

	public void loginResponseCallback(boolean isLoginSuccess, int errorCode);
}
