/*
 * Switches the site details list to the site controller's sorted camera list. The list is read in
 * the constructor, so it shows the controller's state when the runnable is created, not when it
 * runs.
 */
package com.altaro.mobilecenter.gui;

import com.altaro.mobilecenter.R;

import java.util.ArrayList;

class SortedCameraListRunnable implements Runnable {
	final ScrSiteDetails siteDetails;
	ArrayList cameras;

	SortedCameraListRunnable(final ScrSiteDetails siteDetails) {
		this.siteDetails = siteDetails;
		this.cameras = this.siteDetails.siteController.getSortedCameraList();
	}

	/**
	 * Creates a new site adapter from the site controller's sorted camera
	 * list.
	 */
	@Override
	public void run() {
		this.siteDetails.siteAdapter = new SiteListAdapter(this.siteDetails,
				this.siteDetails, R.layout.list_item, this.cameras);
		this.siteDetails.cameraListView.setAdapter(this.siteDetails.siteAdapter);
	}
};
