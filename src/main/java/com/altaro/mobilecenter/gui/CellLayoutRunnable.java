/*
 * Applies a layout cell to a camera player view: it passes the cell data to the view's controller,
 * then resizes the view itself. In test-pattern mode the view takes the full-screen size from
 * MobileCenterApplication, otherwise the cell's own width and height. Nothing happens when the
 * view has no controller.
 */
package com.altaro.mobilecenter.gui;

import android.view.ViewGroup;

import com.altaro.mobilecenter.layout.LayoutCell;

class CellLayoutRunnable implements Runnable {
	final CameraPlayerView cameraPlayerView;

	private final LayoutCell cell;
    private final int cellw;
    private final int cellh;
    private final boolean emptyCell;
    private final boolean testpattern;

    CellLayoutRunnable(final CameraPlayerView cameraPlayerView, final LayoutCell cell, final int cellw, final int cellh,
			final boolean testpattern, final boolean emptyCell) {
		this.cameraPlayerView = cameraPlayerView;
		this.cell = cell;
        this.cellw = cellw;
        this.cellh = cellh;
        this.emptyCell = emptyCell;
        this.testpattern = testpattern;
	}

    @Override
    public void run() {
		if (this.cameraPlayerView.controller != null) {
			this.cameraPlayerView.controller.setCellData(this.cell, this.cellw, this.cellh,this.testpattern,this.emptyCell);
			int subviewWidth = 0;
			int subviewHeight = 0;
			// The int casts drop any fractional part, so a width of 320.7 becomes 320.
			if(this.testpattern){
				subviewWidth = (int)MobileCenterApplication.getFullScreenWidth();
				subviewHeight = (int)MobileCenterApplication.getFullScreenHeight();
			}else{
				subviewWidth = (int)this.cell.getWidth();
				subviewHeight = (int)this.cell.getHeight();
			}

			// The existing LayoutParams object is edited and handed back, and setLayoutParams
			// makes the view lay out again at the new size.
			final ViewGroup.LayoutParams param = this.cameraPlayerView.getLayoutParams();
			param.height = subviewHeight;
			param.width = subviewWidth;
			this.cameraPlayerView.setLayoutParams(param);
		}
	}
}
