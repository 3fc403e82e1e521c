/*
 * Checks the stored login when the launcher screen starts and reports the outcome back to it.
 * validateLogin either runs an AuthenticateTask against the configured server or shows
 * registration. loginResponseCallback starts the refresh timer on success. On failure it clears
 * the stored name for some codes and looks up an error text. In both cases it posts
 * GuiEngineRunnable and then reports to the screen.
 */
package com.altaro.mobilecenter.gui.controller;

import android.util.Log;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.core.ServerMasterController;
import com.altaro.mobilecenter.gui.GUIEngine;
import com.altaro.mobilecenter.layout.SettingsManager;

public class GUIEngineController extends BaseController {

	GUIEngine _guiEngineActivity;
	private static final String LOG_TAG = "GUIEngineController";

	public GUIEngineController(GUIEngine guiEngine) {
		super(guiEngine);
		_guiEngineActivity = guiEngine;
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void loginResponseCallback(boolean result, int errorCode) {

		Log.d(LOG_TAG, "loginResponseCallback");

		String erroDesc = "";
		if (result) {

			CoreFacade.getInstance().startRefreshTimer();
			super.loginResponseCallback(result, errorCode);
		} else {
			switch (errorCode) {
			// Codes 16, 17, 27 and 28 also clear the stored name in SettingsManager. Any other
			// failure code only gets its description.
			case 16:
			case 17:
			case 27:
			case 28:
				try {
					Log.d(LOG_TAG, "loginResponseCallback  :  errorCode    :   " + errorCode);
					SettingsManager.getInstance().setName(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
			
			erroDesc = getErrorDescriptionForErroCode(errorCode);
		}

		_guiEngineActivity.runOnUiThread(new GuiEngineRunnable(this));

		// Called on the callback's own thread, not posted to the UI thread; erroDesc stays empty
		// on success.
		_guiEngineActivity.onLoginResponse(result, erroDesc, errorCode);

	}

	public void validateLogin() {
		CoreFacade coreFacade = CoreFacade.getInstance();
		if (coreFacade.isConfigured() && coreFacade.hasSession()) {
			ServerMasterController sMC = ServerMasterController.getInstance();
			int serverID = sMC.getServerIdForUrl(coreFacade.getServerUrl());
			// A result of -1 means the URL is not among the known servers. Authentication still
			// runs; only the last-access update is skipped.
			if (serverID != -1) {
				sMC.updateLastAccessed(serverID);
			} else {
				Log.e(LOG_TAG, "GUIEngine :Invalid Server ID");
			}
			AuthenticateTask task = new AuthenticateTask(this);

			task.execute();
		} else {
			_guiEngineActivity.showRegistrationScreen();
		}

	}

}
