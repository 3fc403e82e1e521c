/*
 * Off the UI thread, asks CoreFacade for the presets of the full-screen view's camera on its site,
 * passing an empty string and the view itself as the last two arguments.
 */
package com.altaro.mobilecenter.gui;

import android.os.AsyncTask;

import com.altaro.mobilecenter.core.CoreFacade;

class LoadPresetsTask extends AsyncTask<Void, Void, Void> {

	final ScrFullScreenCameraView fullScreen;

	LoadPresetsTask(ScrFullScreenCameraView fullScreen) {
		this.fullScreen = fullScreen;
	}

	@Override
	protected Void doInBackground(Void... v) {

		int siteId = this.fullScreen.cameraItem.getSiteId();

		CoreFacade.getInstance().getPresets(this.fullScreen.cameraId, siteId,
				"", this.fullScreen);

		return null;
	}
}
