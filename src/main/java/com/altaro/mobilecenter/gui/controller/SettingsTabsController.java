/*
 * Connects the settings tabs screen to BaseController and keeps a reference to the screen.
 * Creation and close() are logged, and close() leaves teardown to BaseController.
 */
package com.altaro.mobilecenter.gui.controller;

import android.util.Log;

import com.altaro.mobilecenter.gui.ScrSettingsTabs;

/**
 * Controller for Settings tabs
 */
public class SettingsTabsController extends BaseController {

    private static final String LOG_TAG = "SettingsTabsController";

    private ScrSettingsTabs _settingsTabsActivity = null;

    /**
     * @param settingsActivity
     */
    public SettingsTabsController(ScrSettingsTabs settingsActivity) {
        super(settingsActivity);

        Log.i(LOG_TAG, LOG_TAG);

        _settingsTabsActivity = settingsActivity;
    }

    @Override
    public void close() {
        Log.i(LOG_TAG, "close started");

        super.close();
    }

}
