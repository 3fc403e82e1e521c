/*
 * Tells the terms screen to show its page once the WebView finishes loading, calling showTermsPage
 * before the default onPageFinished handling.
 */
package com.altaro.mobilecenter.gui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
	final ScrTermsAndConditions termsAndConditions;

	TermsWebViewClient(final ScrTermsAndConditions termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}

	@Override
	public void onPageFinished(final WebView view, final String url) {
		this.termsAndConditions.showTermsPage();
		super.onPageFinished(view, url);
	}
}
