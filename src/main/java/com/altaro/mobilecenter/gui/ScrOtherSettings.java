/*
 * Shows the "other settings" screen: a screen-lock and a debug-mode checkbox, a clear-password
 * button and a TCP/UDP radio group. onCreate inflates the phone or tablet layout, stores the four
 * view references and attaches one OtherSettingsController as the click and checked-change
 * listener for all of them. The public setters and getters let the controller read and push state
 * into these views. The show methods switch to the login or registration screen and finish this
 * one.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.controller.OtherSettingsController;

/**
 * Activity implementing the Other Settings view.
 *
 */
public class ScrOtherSettings extends Activity {

    /**
     * These view references are null until onCreate has run; the accessors below assume that
     * onCreate has completed.
     */
    private CheckBox screenLockCheckBox = null;
    private CheckBox debugModeCheckBox = null;
    private Button clearPasswordButton = null;
    private RadioGroup tcpUdpGroup = null;
    private static final String TAG = ScrOtherSettings.class.getName();
    private OtherSettingsController settingsController = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate started");

        // Read before the layout is set; only portrait and landscape change the background, and
        // other values keep the layout's default.
        int orientation = getResources().getConfiguration().orientation;

        MobileCenterApplication.applyTheme(this);
        setTitle(getString(R.string.title_settings));

        ScrollView scrollView;

        if (MobileCenterApplication.isTabletLayout(this)) {
            setContentView(R.layout.settings_other_tablet);
            scrollView = (ScrollView) findViewById(R.id.sv_settings_other_tablet);
        } else {
            setContentView(R.layout.settings_other);
            scrollView = (ScrollView) findViewById(R.id.sv_settings_other);
        }

        screenLockCheckBox = (CheckBox) findViewById(R.id.cb_screen_lock);
        debugModeCheckBox = (CheckBox) findViewById(R.id.cb_debug_mode);
        clearPasswordButton = (Button) findViewById(R.id.btn_clear_password);
        tcpUdpGroup = (RadioGroup) findViewById(R.id.rg_tcp_udp);

        // The OtherSettingsController handles the input events of this view.
        settingsController = new OtherSettingsController(this);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollView.setBackgroundResource(R.drawable.bg);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollView.setBackgroundResource(R.drawable.bg_landscape);
        }
        // Listeners are attached only after the controller and all views exist, so no event
        // reaches a half-built screen.
        screenLockCheckBox.setOnClickListener(settingsController);
        debugModeCheckBox.setOnClickListener(settingsController);
        clearPasswordButton.setOnClickListener(settingsController);
        tcpUdpGroup.setOnCheckedChangeListener(settingsController);
    }

    /**
     * Expects the id of a radio button in the group; passing -1 clears the selection. A changed
     * selection calls the controller's checked-change listener again.
     */
    public void checkTransport(final int currentTransport) {
        tcpUdpGroup.check(currentTransport);
    }

    public void setScreenLock(final boolean isScreenLockOn) {
        Log.i(TAG, "setScreenLockValue started" + isScreenLockOn);
        // setChecked does not fire the OnClickListener, so setting the box from code does not feed
        // back into the controller.
        screenLockCheckBox.setChecked(isScreenLockOn);
    }

    public boolean getScreenLock() {
        Log.i(TAG, "getScreenLockValue started");
        return screenLockCheckBox.isChecked();
    }

    public void setDebugMode(final boolean isDebugModeOn) {
        debugModeCheckBox.setChecked(isDebugModeOn);
    }

    public boolean isDebugMode() {
        return debugModeCheckBox.isChecked();
    }

    /**
     * Displays the Login screen and finishes this one.
     */
    public void showLoginView() {
        Log.i(TAG, "showLoginView started");
        Intent intent = new Intent(this, ScrLogin.class);
        // SINGLE_TOP reuses an existing login screen if one is already on top of the task instead
        // of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Displays the registration screen and finishes this one.
     */
    public void showRegistrationView() {
        Log.i(TAG, "showRegistrationView started");
        Intent intent = new Intent(this, ScrRegistration.class);
        // Tells the registration screen it was opened through this flow.
        intent.putExtra("REGISTRATION", true);
        startActivity(intent);
        finish();
    }

    /**
     * Repeats onCreate's background choice for the new orientation when the Activity handles the
     * change itself without being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ScrollView scrollView;
        if (MobileCenterApplication.isTabletLayout(this)) {
            scrollView = (ScrollView) findViewById(R.id.sv_settings_other_tablet);
        } else {
            scrollView = (ScrollView) findViewById(R.id.sv_settings_other);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollView.setBackgroundResource(R.drawable.bg);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollView.setBackgroundResource(R.drawable.bg_landscape);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy started");
        settingsController.close();
        super.onDestroy();
    }
}
