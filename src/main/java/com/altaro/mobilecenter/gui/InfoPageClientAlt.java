package com.altaro.mobilecenter.gui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InfoPageClientAlt extends WebViewClient {
	final ScrInfo info;

	InfoPageClientAlt(ScrInfo info) {
		this.info = info;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		this.info.postUiUpdate();
		super.onPageFinished(view, url);
	}

}
