/*
 * Reacts to a tap in the full-screen presets list by storing the chosen preset and starting a
 * SendPresetCommandTask.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;
import android.util.Log;

class FullScreenPresetClickListener implements
		DialogInterface.OnClickListener {

	final FullScreenPresetRunnable owner;

	FullScreenPresetClickListener(FullScreenPresetRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogObj, int index) {
		Log.i(this.owner.fullScreen.tag, "Selected index->" + index);

		// List indices start at 0 while preset numbers here start at 1: tapping the first item
		// stores 1.
		this.owner.fullScreen.selectedPreset = index + 1;

		SendPresetCommandTask presetCommandTask = new SendPresetCommandTask(
				this.owner.fullScreen);

		presetCommandTask.execute();

	}

}
