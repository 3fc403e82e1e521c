/*
 * Background task started by SiteDetailsController.refreshCameraList. It asks the core facade for
 * the camera list off the UI thread, passing the site details controller along.
 */
package com.altaro.mobilecenter.gui.controller;

import android.os.AsyncTask;
import android.util.Log;

import com.altaro.mobilecenter.core.CoreFacade;

class RefreshCameraListTask extends AsyncTask<Void, Void, Void> {

	final SiteDetailsController controller;

	RefreshCameraListTask(final SiteDetailsController cont) {
		this.controller = cont;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.d("SiteDetailsController", "GetCameraListTask");

		CoreFacade.getInstance().getCameraList(controller);

		return null;
	}

}
