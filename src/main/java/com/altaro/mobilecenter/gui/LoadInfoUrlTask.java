/*
 * Starts loading the info screen's URL in its WebView from onPreExecute, which runs on the UI
 * thread; doInBackground returns null at once.
 */
package com.altaro.mobilecenter.gui;

import android.os.AsyncTask;

class LoadInfoUrlTask extends AsyncTask<Void, Void, Void> {
	final ScrInfo info;

	LoadInfoUrlTask(ScrInfo info) {
		this.info = info;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.info.webView.loadUrl(this.info.url);
	}

}
