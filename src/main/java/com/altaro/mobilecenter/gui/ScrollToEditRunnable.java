/*
 * Scrolls the given scroll view so the edit panel's bottom-left corner sits at the top-left of the
 * visible area.
 */
package com.altaro.mobilecenter.gui;

import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.altaro.mobilecenter.R;

class ScrollToEditRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;
	private final ScrollView scrollView;

	ScrollToEditRunnable(ScrCreateViewBlankGrid screen, ScrollView scrollView) {
		this.screen = screen;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		RelativeLayout rlEdit = (RelativeLayout) this.screen
				.findViewById(R.id.rlEdit);

		// Edges are relative to the panel's parent and read 0 before the first layout.
		int left = rlEdit.getLeft();
		int bottom = rlEdit.getBottom();
		this.scrollView.scrollTo(left, bottom);
	}
}
