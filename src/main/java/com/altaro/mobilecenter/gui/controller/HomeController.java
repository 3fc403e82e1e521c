/*
 * Reacts to tab changes on the home screen. It stores the tab index in the static
 * ScrHome.selectedTab and flags ScrSiteDetails for reload for the home and views tabs. On API 11
 * and later it rebuilds the options menu. It then moves tabHost into or out of a ScrollView. The
 * ScrollView is always looked up by the fixed SCROLL_ID, so at most one wrapper is created per
 * screen. Closing stops the CoreFacade refresh timer, and server errors post a dialog runnable
 * before the base handling runs.
 */
package com.altaro.mobilecenter.gui.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrSiteDetails;
import com.altaro.mobilecenter.util.AndroidVersion;

public class HomeController extends BaseController implements
		TabHost.OnTabChangeListener {
	private static final String LOG_TAG = "HomeController";
	ScrHome _homeActivity = null;

	/**
	 * Fixed id given to the ScrollView created at runtime so later calls can find it with
	 * findViewById.
	 */
	public static final int SCROLL_ID = 25;

	public HomeController(ScrHome homeActivity) {
		super(homeActivity);
		Log.i(LOG_TAG, "HomeController started");
		_homeActivity = homeActivity;

	}

	/**
	 * The home tab in landscape wraps tabHost in a ScrollView, and portrait or the views and
	 * cameras tabs unwrap it. tabHost is always removed from its current parent before being added
	 * to the new one, because Android refuses to add a view that already has a parent.
	 */
	public void addOrRemoveScrollView(String tabName) {

		RelativeLayout rl = (RelativeLayout) _homeActivity
				.findViewById(R.id.rl_parent);

		if (tabName == "tabHome") {
			int orientation = _homeActivity.getResources().getConfiguration().orientation;
			switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:

				ScrollView scrollView = (ScrollView) _homeActivity
						.findViewById(SCROLL_ID);

				if (scrollView != null) {
					scrollView.removeView(_homeActivity.tabHost);
					rl.removeView(scrollView);
					rl.addView(_homeActivity.tabHost);
				}
				break;

			case Configuration.ORIENTATION_LANDSCAPE:
				ScrollView existingScrollView = (ScrollView) _homeActivity
						.findViewById(SCROLL_ID);

				// A wrapper is created only when none exists, so repeated landscape calls do not
				// nest ScrollViews.
				if (existingScrollView == null) {
					ScrollView newScrollView = new ScrollView(_homeActivity);

					// The alpha byte of 0x000000 is zero, so the background is fully transparent.
					newScrollView.setBackgroundColor(0x000000);
					newScrollView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					newScrollView.setId(SCROLL_ID);
					rl.removeView(_homeActivity.tabHost);
					rl.addView(newScrollView);
					newScrollView.addView(_homeActivity.tabHost);

				}

				break;
			}
			// Runs for both orientations once the wrapping is settled.
			_homeActivity.scrollToEnd();
		}

		else if (tabName == "tabViews" || tabName == "tabCameras") {
			ScrollView scrollView = (ScrollView) _homeActivity
					.findViewById(SCROLL_ID);

			if (scrollView != null) {
				scrollView.removeView(_homeActivity.tabHost);
				rl.removeView(scrollView);
				rl.addView(_homeActivity.tabHost);
			}
		}

	}

	@Override
	public void close() {
		Log.i(LOG_TAG, "close started");

		CoreFacade.getInstance().stopRefreshTimer();

		super.removePreviousActivity(_homeActivity);
		super.close();

	}

	@Override
	public void logoutResponseCallback() {
		Log.i(LOG_TAG, "logoutResponseCallback started");
		_homeActivity.finish();
	}

	@Override
	public void onTabChanged(String tabName) {
		Log.i(LOG_TAG, "onTabChanged started");

		if (tabName.equals("tabHome")) {
			// Index 0 is home and 1 is views; any other tab name gives 2 and leaves reloadPending
			// untouched.
			ScrHome.selectedTab = 0;
			ScrSiteDetails.reloadPending = true;
		} else if (tabName.equals("tabViews")) {
			ScrSiteDetails.reloadPending = true;
			ScrHome.selectedTab = 1;
		} else
			ScrHome.selectedTab = 2;

		// invalidateOptionsMenu exists only from API 11, so older devices skip it.
		if (AndroidVersion.getSdkVersion() >= 11)
			_homeActivity.invalidateOptionsMenu();

		addOrRemoveScrollView(tabName);

	}

	@Override
	public void setPreviousActivity(Activity previousActivity) {
		super.setPreviousActivity(previousActivity);
	}

	@Override
	public void viewServerError(int error_no) {

		// The dialog runnable is queued on the UI thread and runs after the base viewServerError
		// has returned.
		_homeActivity.runOnUiThread(new HomeErrorDialogRunnable(this, error_no));
		super.viewServerError(error_no);
	}

}
