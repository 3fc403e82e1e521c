/*
 * Notified once a logout has finished clearing the stored login.
 */
package com.altaro.mobilecenter.auth;

public interface LogoutCallback {

	public void logoutResponseCallback();
}
