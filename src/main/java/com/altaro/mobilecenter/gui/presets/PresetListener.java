/*
 * Callbacks for delivering a preset list and dismissing the preset popover.
 */
package com.altaro.mobilecenter.gui.presets;

import java.util.ArrayList;

public interface PresetListener {
	public void setPresets(ArrayList presetList);
	public void removePresetPopover();
}
