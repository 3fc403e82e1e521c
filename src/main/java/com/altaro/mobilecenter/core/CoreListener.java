/*
 * Declares the three events that CoreFacade passes on to its registered listeners.
 */
package com.altaro.mobilecenter.core;

public interface CoreListener {
	
	public void settingsChanged(int code);
	public void tokenExpired();
	public void viewServerError(int code);

}
