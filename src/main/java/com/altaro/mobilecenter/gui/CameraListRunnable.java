/*
 * Replaces the site details camera list with a new SiteListAdapter built from the given ItemList's
 * items.
 */
package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.layout.ItemList;

class CameraListRunnable implements Runnable {
	final ScrSiteDetails siteDetails;
	private final ItemList cameras;

	CameraListRunnable(final ScrSiteDetails siteDetails, final ItemList cameras) {
		this.siteDetails = siteDetails;
		this.cameras = cameras;
	}

	@Override
	public void run() {
		// The adapter is stored in siteAdapter before it is attached, so the screen's field and
		// the list view share one instance.
		this.siteDetails.siteAdapter = new SiteListAdapter(this.siteDetails,
				this.siteDetails, R.layout.list_item, this.cameras.getItems());
		this.siteDetails.cameraListView.setAdapter(this.siteDetails.siteAdapter);
	}
};
