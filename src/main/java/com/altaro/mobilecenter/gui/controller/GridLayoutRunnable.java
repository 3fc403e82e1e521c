/*
 * Resizes each cell of the grid screen to the sizes stored in the controller's layout, as a
 * Runnable. For each cell index it fetches the text view and camera player view at that index,
 * plus the layout cell at the same index. It applies the cell's width and height to both views and
 * passes them to the player's controller.
 */
package com.altaro.mobilecenter.gui.controller;

import android.view.ViewGroup;
import android.widget.TextView;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.layout.CellLayout;
import com.altaro.mobilecenter.layout.LayoutCell;

class GridLayoutRunnable implements Runnable {

	final GridController controller;

	GridLayoutRunnable(final GridController cont) {
		this.controller = cont;
	}

	@Override
	public void run() {

		CellLayout grid = controller._layout.getGrid();

		// Assumes the activity's views and the layout's cell list each hold at least getCellCount
		// entries, because one index i pairs them.
		for (int i = 0; i < grid.getCellCount(); i++) {

			TextView tv = controller._createViewBlankGridActivity
					.getCellTextView(i);
			CameraPlayerView stv = controller._createViewBlankGridActivity
					.getCameraPlayerView(i);

			LayoutCell cell = (LayoutCell) controller._layout.getCells().get(i);

			float cellHeight = cell.height;
			float cellWidth = cell.width;

			ViewGroup.LayoutParams params = tv.getLayoutParams();
			// The int casts truncate the float sizes to whole pixels, so 240.7 becomes 240.
			params.height = (int) cellHeight;
			params.width = (int) cellWidth;
			tv.setLayoutParams(params);

			// The same params object is reused for the player view, and the player's controller
			// gets the new width and height through setNewGridParams.
			params = stv.getLayoutParams();
			params.height = (int) cellHeight;
			params.width = (int) cellWidth;

			stv.getController().setNewGridParams((int) cellWidth,
					(int) cellHeight);
		}
	}

}
