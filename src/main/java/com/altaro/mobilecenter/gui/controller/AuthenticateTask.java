/*
 * Runs the core auto-login on a background thread for a GUI engine controller. Before that work
 * starts, the controller's activity shows the authenticating message through its error display.
 */
package com.altaro.mobilecenter.gui.controller;

import android.os.AsyncTask;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;

class AuthenticateTask extends AsyncTask<Void, Void, Void> {

	final GUIEngineController controller;

	AuthenticateTask(final GUIEngineController cont) {
		controller = cont;
	}

	@Override
	protected Void doInBackground(Void... params) {
		CoreFacade.getInstance().autoLogin(controller);
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		controller._guiEngineActivity
				.showError(controller._guiEngineActivity
						.getString(R.string.msg_authenticating));
	}
}
