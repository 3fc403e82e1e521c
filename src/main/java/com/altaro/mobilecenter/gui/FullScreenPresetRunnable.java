/*
 * Replaces any progress dialog with an "All Presets" list built from the full-screen view's preset
 * names, shown at the right edge and sized to the camera surface; taps go to
 * FullScreenPresetClickListener.
 */
package com.altaro.mobilecenter.gui;

import android.app.AlertDialog;
import android.view.Gravity;

class FullScreenPresetRunnable implements java.lang.Runnable {
	final ScrFullScreenCameraView fullScreen;

	FullScreenPresetRunnable(ScrFullScreenCameraView fullScreen) {
		this.fullScreen = fullScreen;
	}

	@Override
	public void run() {

		if (this.fullScreen.progressDialog != null
				&& this.fullScreen.progressDialog.isShowing()) {

			this.fullScreen.progressDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.fullScreen);
		builder.setTitle("All Presets");

		builder.setItems(this.fullScreen.presets,
				new FullScreenPresetClickListener(this));

		// An earlier dialog is dismissed before the field is overwritten, so only one presets
		// dialog stays on screen.
		if (this.fullScreen.dialog != null) {
			this.fullScreen.dialog.dismiss();
		}

		this.fullScreen.dialog = builder.create();
		this.fullScreen.dialog.setCanceledOnTouchOutside(true);

		this.fullScreen.dialog.getWindow().getAttributes().verticalMargin = 0.5F;
		this.fullScreen.dialog.show();

		this.fullScreen.dialog.getWindow().setGravity(Gravity.RIGHT);

		this.fullScreen.dialog.getWindow().setLayout(
				250,
				this.fullScreen.getSurfaceHeight());
	}
}
