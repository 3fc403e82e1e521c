/*
 * Scrolls the home screen's scroll view so the tab widget's bottom-left corner, in its parent's
 * coordinates, sits at the top-left of the visible area.
 */
package com.altaro.mobilecenter.gui;

import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.altaro.mobilecenter.R;

class ScrollToTabRunnable implements Runnable {
	private final ScrollView scrollView;
	final ScrHome home;

	ScrollToTabRunnable(ScrHome home, ScrollView scrollView) {
		this.home = home;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		LinearLayout llTab = (LinearLayout) this.home
				.findViewById(R.id.ll_tab_widget);

		int left = llTab.getLeft();
		int bottom = llTab.getBottom();

		this.scrollView.scrollTo(left, bottom);
	}
}
