package com.altaro.mobilecenter.gui;

import android.view.View;

class ClearTextRunnable implements Runnable {
	final ScrSiteDetails siteDetails;

	ClearTextRunnable(final ScrSiteDetails siteDetails) {
		this.siteDetails = siteDetails;
	}

	/**
	 * Clears the text from the search field while the search bar is visible.
	 */
	@Override
	public void run() {
		// When the search bar is hidden or gone, the field keeps its text.
		if (this.siteDetails.searchBar.getVisibility() == View.VISIBLE)
			this.siteDetails.searchField.setText("");
	}
};
