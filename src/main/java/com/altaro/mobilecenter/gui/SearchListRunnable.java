/*
 * Shows the site controller's search results in the site details list, through a new
 * SiteListAdapter.
 */
package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;

import java.util.ArrayList;

class SearchListRunnable implements Runnable {
	final ScrSiteDetails siteDetails;
	ArrayList searchResults;

	SearchListRunnable(final ScrSiteDetails siteDetails) {
		this.siteDetails = siteDetails;
		// The results are read when the runnable is built, not when it runs, so a search that
		// finishes in between is not shown.
		this.searchResults = this.siteDetails.siteController.getSearchList();
	}

	@Override
	public void run() {
		this.siteDetails.siteAdapter = new SiteListAdapter(this.siteDetails,
				this.siteDetails, R.layout.list_item, this.searchResults);
		this.siteDetails.cameraListView.setAdapter(this.siteDetails.siteAdapter);
	}
};
