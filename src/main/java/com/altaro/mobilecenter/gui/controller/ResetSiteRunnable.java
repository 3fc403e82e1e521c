/*
 * Runs on the UI thread after a camera parse error. It replaces the controller's current site
 * info, selected site and parent site with newly constructed objects, then redraws the parent site
 * view.
 */
package com.altaro.mobilecenter.gui.controller;

import com.altaro.mobilecenter.layout.ItemList;
import com.altaro.mobilecenter.layout.SiteGroup;

class ResetSiteRunnable implements Runnable {

	final SiteDetailsController controller;

	ResetSiteRunnable(final SiteDetailsController cont) {
		this.controller = cont;
	}

	@Override
	public void run() {
		controller._currentSiteInfo = new ItemList();
		controller._currentSelectedSite = new SiteGroup();
		controller._parentSite = new SiteGroup();

		controller._siteDetails.showParentSite();
	}

}
