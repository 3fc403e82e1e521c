/*
 * Loads the terms URL into the terms WebView from onPreExecute, which runs on the UI thread that
 * WebView calls need. The background step does no work and returns null.
 */
package com.altaro.mobilecenter.gui;

import android.os.AsyncTask;

class LoadUrlTask extends AsyncTask<Void, Void, Void> {
	final ScrTermsAndConditions termsAndConditions;

	LoadUrlTask(final ScrTermsAndConditions termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	@Override
	protected Void doInBackground(final Void... arg0) {
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.termsAndConditions.termsView != null) {
			this.termsAndConditions.termsView.loadUrl(this.termsAndConditions.termsUrl);
		}
	}
}
