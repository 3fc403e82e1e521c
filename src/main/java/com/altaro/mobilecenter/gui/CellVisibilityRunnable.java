/*
 * Sets the visibility of one grid cell's camera player and caption text on the screen, each shown
 * or removed by its own flag captured with the cell index at construction.
 */
package com.altaro.mobilecenter.gui;

import android.view.View;
import android.widget.TextView;

class CellVisibilityRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;
	private final int cellIndex;
	private final boolean cameraVisible;
	private final boolean textVisible;

	CellVisibilityRunnable(ScrCreateViewBlankGrid screen, int cellIndex,
			boolean cameraVisible, boolean textVisible) {
		this.screen = screen;
		this.cellIndex = cellIndex;
		this.cameraVisible = cameraVisible;
		this.textVisible = textVisible;
	}

	@Override
	public void run() {

		TextView textView = this.screen.getCellTextView(this.cellIndex);
		CameraPlayerView playerView = this.screen
				.getCameraPlayerView(this.cellIndex);

		if (this.cameraVisible) {
			playerView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden player or caption takes no layout space in
			// the cell.
			playerView.setVisibility(View.GONE);
		}

		if (this.textVisible) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}

	}

}
