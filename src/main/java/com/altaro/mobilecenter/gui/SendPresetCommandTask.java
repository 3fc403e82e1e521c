/*
 * Off the UI thread, sends the full-screen view's selected preset number to CoreFacade goToPreset
 * for its camera and site, with an empty string as the last argument.
 */
package com.altaro.mobilecenter.gui;

import android.os.AsyncTask;

import com.altaro.mobilecenter.core.CoreFacade;

class SendPresetCommandTask extends AsyncTask<Void, Void, Void> {

	final ScrFullScreenCameraView fullScreen;

	SendPresetCommandTask(ScrFullScreenCameraView fullScreen) {
		this.fullScreen = fullScreen;
	}

	@Override
	protected Void doInBackground(Void... v) {

		int siteId = this.fullScreen.cameraItem.getSiteId();

		CoreFacade.getInstance().goToPreset(this.fullScreen.cameraId,
				this.fullScreen.selectedPreset, siteId, "");

		return null;

	}
}
