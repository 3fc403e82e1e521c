/*
 * Writes a camera count into the tv_camera_count label of the site details screen.
 */
package com.altaro.mobilecenter.gui;

import android.widget.TextView;

import com.altaro.mobilecenter.R;

class CameraCountRunnable implements Runnable {
	final ScrSiteDetails siteDetails;
	private final int cameraCount;

	CameraCountRunnable(final ScrSiteDetails siteDetails, final int cameraCount) {
		this.siteDetails = siteDetails;
		this.cameraCount = cameraCount;
	}

	@Override
	public void run() {
		final TextView cameraCountTV = (TextView) this.siteDetails
				.findViewById(R.id.tv_camera_count);
		// The count is wrapped with a leading space and parentheses, so a count of 3 becomes "
		// (3)".
		cameraCountTV.setText(" (" + this.cameraCount + ")");
	}

}
