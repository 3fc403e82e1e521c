/*
 * Sizes the camera grid container to the space left after reserving room for surrounding controls.
 * It reads display density, builds a fresh ScreenMetrics, and picks a reserved height from tablet
 * or phone dimensions scaled to pixels, varying by orientation, by whether viewMode is 3 and by
 * whether the SDK is Honeycomb or later. ScreenMetrics turns that reservation into remaining
 * height and width, stored on the screen and applied as layout params; in mode 3 the height is
 * also published as the full-screen height.
 */
package com.altaro.mobilecenter.gui;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.controller.ScreenMetrics;
import com.altaro.mobilecenter.util.AndroidVersion;

class GridHeightRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;

	GridHeightRunnable(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.screen.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Scale from dp to pixels: densityDpi 240 gives 1.5, so a 40 dp icon width becomes 60 px.
		float density = metrics.densityDpi / 160f;

		int orientation = this.screen.getResources().getConfiguration().orientation;

		// Rebuilt on each run rather than reused from an earlier one.
		this.screen.screenMetrics = null;
		this.screen.screenMetrics = new ScreenMetrics(this.screen);
		
		if (MobileCenterApplication.isTabletLayout(this.screen)) {
			float lm = MobileCenterApplication.tabletLeftMargin * density;
			float rh = MobileCenterApplication.tabletRowHeight * density;
			float iw = MobileCenterApplication.tabletIconWidth * density;
			float gt = MobileCenterApplication.tabletGapTop * density;
			
			RelativeLayout rlGrid = (RelativeLayout) this.screen.findViewById(R.id.rl_grid_tablet_landscape);

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (ScrCreateViewBlankGrid.viewMode == 3) {
					if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						// Example at density 1.5 with a 40 dp icon width and 10 dp top gap: 60 * 5
						// + 15 = 315 px reserved.
						this.screen.reservedHeight = iw * 5 + gt;
					} else {
						this.screen.reservedHeight = iw * 7;
					}
					// On tablets the remaining height becomes layoutHeight; the phone branch
					// stores it as cellHeight instead.
					this.screen.layoutHeight = this.screen.screenMetrics
							.remainingHeight((int) this.screen.reservedHeight);

					// Only mode 3 publishes the computed height to the application as the
					// full-screen height.
					MobileCenterApplication.setFullScreenHeight(this.screen.layoutHeight);
				} else {
					
					if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						// Honeycomb and later reserve six and a half icon widths plus the top gap,
						// earlier versions seven icon widths without it; both add the left margin
						// and row height.
						this.screen.reservedHeight = (lm + (iw * 6) + iw / 2 + gt + rh);
					} else {
						this.screen.reservedHeight = (lm + (iw * 7) + rh);
					}
					
					this.screen.layoutHeight = this.screen.screenMetrics.remainingHeight((int)this.screen.reservedHeight);
				}

			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

				if (ScrCreateViewBlankGrid.viewMode == 3) {
					if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						this.screen.reservedHeight = iw * 5 + gt;
					} else {
						this.screen.reservedHeight = iw * 6;
					}
					
					this.screen.layoutHeight = this.screen.screenMetrics
							.remainingHeight((int) this.screen.reservedHeight);

					MobileCenterApplication.setFullScreenHeight(this.screen.layoutHeight);
				} else {
					// Modes other than 3 reserve the same amount in landscape as mode 3 but do not
					// publish a full-screen height.
					if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						this.screen.reservedHeight = iw * 5 + gt;
					} else {
						this.screen.reservedHeight = iw * 6;
					}
					this.screen.layoutHeight = this.screen.screenMetrics
							.remainingHeight((int) this.screen.reservedHeight);
				}

			}

			// Nothing is reserved horizontally, so the width is all that remainingWidth reports.
			this.screen.layoutWidth = this.screen.screenMetrics.remainingWidth((int)0f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					this.screen.layoutWidth, this.screen.layoutHeight);

			rlGrid.setLayoutParams(params);
		} else {
			// Phone dimensions, scaled the same way; this branch sizes a different grid view and
			// fills cellHeight and cellWidth instead of the tablet fields.
			float lm = MobileCenterApplication.phoneLeftMargin * density;
			float rh = MobileCenterApplication.phoneRowHeight * density;
			float iw = MobileCenterApplication.phoneIconWidth * density;
			float gt = MobileCenterApplication.phoneGapTop * density;
			
			RelativeLayout rlGrid = (RelativeLayout) this.screen.findViewById(R.id.rl_grid_landscape);

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (ScrCreateViewBlankGrid.viewMode == 3) {
					if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						this.screen.reservedHeight = iw * 4 + (iw/2) + gt;
					} else {
						this.screen.reservedHeight = iw * 6 + (iw/2);
					}
					
					this.screen.cellHeight = this.screen.screenMetrics.remainingHeight((int)this.screen.reservedHeight);
					MobileCenterApplication.setFullScreenHeight(this.screen.cellHeight);
				} else {
					if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						this.screen.reservedHeight = (lm + (iw * 4) + iw / 2 + gt + rh);
					} else {
						this.screen.reservedHeight = (lm + (iw * 6) + iw / 2 + rh);
					}
					this.screen.cellHeight = this.screen.screenMetrics.remainingHeight((int)this.screen.reservedHeight);
				}

			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

				if (ScrCreateViewBlankGrid.viewMode == 3) {

					if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						this.screen.reservedHeight = iw * 4 + gt;
					} else {
						this.screen.reservedHeight = iw * 6 + (iw/2);
					}
					
					this.screen.cellHeight = this.screen.screenMetrics.remainingHeight((int)this.screen.reservedHeight);
					MobileCenterApplication.setFullScreenHeight(this.screen.cellHeight);
				} else {
					if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						// Two icon widths plus the gap: the smallest multiple of the icon width
						// reserved anywhere in this method.
						this.screen.reservedHeight = iw * 2 + gt;
					} else {
						this.screen.reservedHeight = iw * 6;
					}
					
					this.screen.cellHeight = this.screen.screenMetrics.remainingHeight((int)this.screen.reservedHeight);
				}

			}
			
			this.screen.cellWidth = this.screen.screenMetrics.remainingWidth((int) 0f);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					this.screen.cellWidth,
					this.screen.cellHeight);

			rlGrid.setLayoutParams(params);

			// getMeasuredWidth reports the last measure pass, which may predate the params just
			// set.
			Log.d("MobileCenter", "adjustGridHeight  width ="
					+ rlGrid.getMeasuredWidth() + " height= "
					+ this.screen.cellHeight);

		}
	}

}
