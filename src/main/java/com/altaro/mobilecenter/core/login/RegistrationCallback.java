/*
 * Reports device registration results: a key with its status, a registration check with its error
 * code, and registration errors.
 */
package com.altaro.mobilecenter.core.login;

public interface RegistrationCallback {

	public void registeredDeviceWithKey(String key, boolean status);

	public void isRegistredResponseWithErroCode(int errorCode, String regKey);

	public void handleRegistrationError(int errorCode, String errorDescription);
}
