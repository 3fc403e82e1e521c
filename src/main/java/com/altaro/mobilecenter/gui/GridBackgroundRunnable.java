/*
 * Picks the portrait or landscape background drawable from the current orientation and sets it on
 * the container in use: the scroll view in every view mode but 3, the blank grid layout in mode 3.
 */
package com.altaro.mobilecenter.gui;

import android.content.res.Configuration;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.altaro.mobilecenter.R;

class GridBackgroundRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;

	GridBackgroundRunnable(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		
		int orientation = this.screen.getResources().getConfiguration().orientation;

		ScrollView scrollView;
		
		// Tablet and phone layouts keep the grid in scroll views with different ids.
		if (MobileCenterApplication.isTabletLayout(this.screen)) {
			scrollView = (ScrollView) this.screen
					.findViewById(R.id.sv_grid_tablet);
		} else {
			scrollView = (ScrollView) this.screen.findViewById(R.id.sv_grid);
		}

		if (ScrCreateViewBlankGrid.viewMode != 3) {
			// Orientation values other than portrait or landscape leave the existing background in
			// place.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				scrollView.setBackgroundResource(R.drawable.bg);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				scrollView.setBackgroundResource(R.drawable.bg_landscape);
			}
		} else {
			RelativeLayout rlLayoutGrid = (RelativeLayout) this.screen
					.findViewById(R.id.blank_layout_grid);

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				rlLayoutGrid.setBackgroundResource(R.drawable.bg);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				rlLayoutGrid.setBackgroundResource(R.drawable.bg_landscape);
			}
		}

	}
}
