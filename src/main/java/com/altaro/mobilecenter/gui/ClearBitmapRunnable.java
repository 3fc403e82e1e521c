/*
 * Blanks the controller's camera image by giving its IVImageView a null bitmap with zero size, and
 * skips this when there is no surface view.
 */
package com.altaro.mobilecenter.gui;

class ClearBitmapRunnable implements Runnable {
	final IVCameraPlayerController controller;

	ClearBitmapRunnable(final IVCameraPlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		final IVImageView imageView = this.controller._cameraView.getSurfaceView();
		if (imageView != null) {
			imageView.setBitmap(null, 0f, 0f);
		}
	}
}
