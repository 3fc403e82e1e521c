/*
 * Rebuilds the camera grid UI through the screen's grid controller, then starts cameras only if
 * the temporary layout now has more cells than previousLayoutCellCount.
 */
package com.altaro.mobilecenter.gui;

class CameraGridRecreateRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;

	CameraGridRecreateRunnable(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		this.screen.gridController.recreateCameraGridUI();

		if (this.screen.gridController.getTempLayout().getGrid().getCellCount() > this.screen
				.gridController.previousLayoutCellCount) {
			this.screen.gridController
					.startCamerasForLayuotStyleChanged();
		}

	}
}
