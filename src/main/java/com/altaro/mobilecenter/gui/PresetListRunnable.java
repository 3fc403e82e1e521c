/*
 * Replaces the presets progress dialog with an "All Presets" list built from the grid controller's
 * preset list, shown at the screen's right edge and sized to the camera view; selections go to
 * PresetSelectListener.
 */
package com.altaro.mobilecenter.gui;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.altaro.mobilecenter.R;

class PresetListRunnable implements Runnable {
	final ScrCreateViewBlankGrid screen;

	PresetListRunnable(ScrCreateViewBlankGrid screen) {
		this.screen = screen;
	}

	@Override
	public void run() {

		if ((this.screen.presetsProgressDialog != null)
				&& this.screen.presetsProgressDialog.isShowing()) {
			this.screen.presetsProgressDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.screen);
		builder.setTitle("All Presets");

		// Each preset is rendered through the preset_list_item layout using its toString value.
		ListAdapter dialogListAdapter = new ArrayAdapter<>(
				this.screen, R.layout.preset_list_item,
				this.screen.gridController.getPresetsList());

		builder.setAdapter(dialogListAdapter, new PresetSelectListener(this));

		// Any previous dialog is dismissed before the shared field is reassigned, so only one
		// stays on screen.
		if (this.screen.dialog != null) {
			this.screen.dialog.dismiss();
		}

		this.screen.dialog = builder.create();
		this.screen.dialog.setCanceledOnTouchOutside(true);

		this.screen.dialog.getWindow().getAttributes().verticalMargin = 0.5F;
		this.screen.dialog.show();

		this.screen.dialog.getWindow()
				.setGravity(Gravity.RIGHT);

		this.screen.dialog
				.getWindow()
				.setLayout(this.screen.getCameraViewWidth(),
						this.screen.getSurfaceHeight() - 5);
	}
}
