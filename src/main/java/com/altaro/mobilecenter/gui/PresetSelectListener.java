/*
 * Turns a tapped preset into a goto request: the 0-based list index plus one is stored, so the
 * first item becomes 1, then the goto task starts.
 */
package com.altaro.mobilecenter.gui;

import android.content.DialogInterface;
import android.util.Log;

class PresetSelectListener implements DialogInterface.OnClickListener {
	final PresetListRunnable owner;

	PresetSelectListener(PresetListRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogObj, int index) {
		Log.i("ScrCreateViewBlankGrid", "Selected index->" + index);
		this.owner.screen.gridController.setGototPresetIndex(index + 1);
		this.owner.screen.gridController.executeGotoPresetsAsyncTask();
	}
}
