/*
 * Delivers a login result with its connection settings, status flag and error code.
 */
package com.altaro.mobilecenter.auth;

import com.altaro.mobilecenter.layout.ConnectionSettings;

public interface SessionCallback {

	public void onSessionResult(ConnectionSettings session, boolean status, int errorCode);

}
