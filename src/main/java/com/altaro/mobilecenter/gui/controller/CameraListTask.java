/*
 * Asks the core facade for the camera list on an AsyncTask background thread, handing it the base
 * controller, and returns nothing for a post-execute step.
 */
package com.altaro.mobilecenter.gui.controller;

import android.os.AsyncTask;
import android.util.Log;

import com.altaro.mobilecenter.core.CoreFacade;

class CameraListTask extends AsyncTask<Void, Void, Void> {

	final BaseController controller;

	CameraListTask(final BaseController cont) {
		controller = cont;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.d(BaseController.LOG_TAG, "GetCameraListTask");

		CoreFacade.getInstance().getCameraList(controller);

		return null;
	}

}
