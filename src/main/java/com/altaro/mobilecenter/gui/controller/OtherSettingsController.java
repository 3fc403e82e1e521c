/*
 * Connects the settings screen to CoreFacade and AppPreferences. The constructor pushes the
 * current transport, screen-lock and debug flags into the UI. Radio changes write the transport,
 * and the screen-lock box writes the lock flag. The debug box opens a password dialog whose
 * buttons go to OtherSettingsPasswordClickListener. The clear-password button logs out with this
 * controller as callback, and logoutResponseCallback then logs out again and shows either the
 * registration or the login screen.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.AppPreferences;
import com.altaro.mobilecenter.gui.DialogCreator;
import com.altaro.mobilecenter.gui.ScrOtherSettings;

public class OtherSettingsController extends BaseController implements 
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private static final String LOG_TAG = OtherSettingsController.class
			.getName();
	ScrOtherSettings _otherSettingsActivity = null;

	private View _passwordDialogView = null;
	EditText etPassword = null;

	/**
	 * Built once, at construction, with this controller, and reused by every password dialog.
	 */
	DialogInterface.OnClickListener dialogButtonClickListener = new OtherSettingsPasswordClickListener(
			this);

	public OtherSettingsController(ScrOtherSettings scrOtherSettingsActivity) {
		super(scrOtherSettingsActivity);
		Log.i(LOG_TAG, "OtherSettingsController started");
		this._otherSettingsActivity = scrOtherSettingsActivity;

		CoreFacade coreFacade = CoreFacade.getInstance();

		boolean screenLock = coreFacade.isScreenLock();
		// Only 1 and 2 check a radio button; any other value leaves both unchecked.
		int connectionMode = coreFacade.getTransportProtocol();

		// connection mode 2 is UDP, 1 is TCP
		if (connectionMode == 2) {
			this._otherSettingsActivity.checkTransport(R.id.radio_udp);
		} else if (connectionMode == 1) {

			this._otherSettingsActivity.checkTransport(R.id.radio_tcp);

		}

		_otherSettingsActivity.setScreenLock(screenLock);

		boolean isDebuggable = false;
		try {
			// If reading the preference throws, debug mode is shown as off.
			isDebuggable = AppPreferences.isDebuggable();
		} catch (Exception e) {
			e.printStackTrace();
		}

		_otherSettingsActivity.setDebugMode(isDebuggable);

	}

	@Override
	public void close() {
		Log.i(LOG_TAG, "close started");
		super.close();
	}

	@Override
	public void logoutResponseCallback() {
		Log.i(LOG_TAG, "logoutResponseCallback started");
		// logout is called again here with no callback. After that, non-admins get the
		// registration screen and admins the login screen.
		CoreFacade.getInstance().logout(null);
		if (!CoreFacade.getInstance().isAdmin()) {
			_otherSettingsActivity.showRegistrationView();
		} else {
			_otherSettingsActivity.showLoginView();
		}

		super.logoutResponseCallback();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		CoreFacade coreFacade = CoreFacade.getInstance();

		switch (checkedId) {
		case R.id.radio_udp:
			// Uses the same numbers the constructor reads: 2 for UDP and 1 for TCP.
			coreFacade.setTransportProtocol(2);
			break;

		case R.id.radio_tcp:
			coreFacade.setTransportProtocol(1);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Log.i(LOG_TAG, "onClick started");
		switch (view.getId()) {
		case R.id.cb_screen_lock:
			CoreFacade.getInstance().setScreenLock(
					(_otherSettingsActivity.getScreenLock()));

			break;

		case R.id.cb_debug_mode:

			showPasswordDialog();

			break;

		case R.id.btn_clear_password:
			// This controller is passed as the logout callback. The refresh timer is stopped as
			// soon as logout returns, not when the callback arrives.
			CoreFacade.getInstance().logout(this);
			CoreFacade.getInstance().stopRefreshTimer();

			break;

		}
	}

	public void showPasswordDialog() {
		Log.i(LOG_TAG, "displayAlertDialog started");
		// A new view is inflated on each call, so etPassword always points at the field of the
		// latest dialog.
		this._passwordDialogView = LayoutInflater.from(_otherSettingsActivity)
				.inflate(R.layout.password_dialog, null);

		etPassword = (EditText) _passwordDialogView
				.findViewById(R.id.et_password_dialog);

		DialogCreator dialogCreator = new DialogCreator();
		dialogCreator.showDialog(_otherSettingsActivity,
				_otherSettingsActivity.getString(R.string.btn_ok),
				_otherSettingsActivity.getString(R.string.btn_cancel),
				_passwordDialogView, dialogButtonClickListener, false);

	}

}
