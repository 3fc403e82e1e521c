/*
 * Shows the PTZ arrow overlay on the grid screen when the controller's current camera has an
 * access list granting PTZ, choosing the portrait or landscape arrow image and scheduling the
 * overlay to hide after hideDelayMillis.
 */
package com.altaro.mobilecenter.gui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.layout.AccessControlList;

class PtzArrowsRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;

	PtzArrowsRunnable(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		int orientation = this.screen.getResources().getConfiguration().orientation;

		// Stays false when there is no camera or no access list, so nothing is shown.
		boolean isPtz = false;
		if (this.screen.gridController.getCameraObj() != null) {
			AccessControlList acl = this.screen.gridController
					.getCameraObj().getAcl();
			if (acl != null) {
				isPtz = acl.isPtz();
			}
		}
		if (isPtz) {
			ImageView imgPtz = (ImageView) this.screen
					.findViewById(R.id.img_ptz_arrows);
			// Other orientation values keep the current arrow image.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				imgPtz.setBackgroundResource(R.drawable.ptz_support);

			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				imgPtz.setBackgroundResource(R.drawable.ptz_support_landscape);
			}

			this.screen.setPtzArrowsVisibility(View.VISIBLE);
			this.screen.ptzVisible = true;
			this.screen
					.scheduleHide(ScrCreateViewBlankGrid.hideDelayMillis);
		}

	}

}
