/*
 * Runs the login screen. It checks the typed credentials, saves them when "remember me" is ticked,
 * and starts a LoginAsyncTask. loginToMobileServer forwards to CoreFacade.login.
 * loginResponseCallback handles the result: success starts the refresh timer and defers to the
 * base class. Failure clears the stored name for codes 16 and 17 and looks up an error text.
 * Either way, a dismiss-dialog runnable is posted and the screen's onLoginError is called.
 */
package com.altaro.mobilecenter.gui.controller;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.auth.LoginCallback;
import com.altaro.mobilecenter.gui.AppPreferences;
import com.altaro.mobilecenter.gui.GuiUtils;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.layout.SettingsManager;

public class LoginController extends BaseController implements View.OnClickListener {
	private static final String LOG_TAG = "LoginController";

	ScrLogin _loginActivity;

	public LoginController(ScrLogin scrLoginActivity) {
		super(scrLoginActivity);
		Log.i(LOG_TAG, "LoginController   :   ");
		_loginActivity = scrLoginActivity;
	}

	private void _validateAndLogin() {
		try {
			String userName = _loginActivity.getUsername();
			String password = _loginActivity.getPassword();

			// Both fields present starts the login. Otherwise one of three prompts is shown,
			// depending on which field is blank.
			if (!GuiUtils.isBlank(userName) && !GuiUtils.isBlank(password)) {
				boolean rememberMe = _loginActivity.isRememberMeChecked();
				// Credentials are stored before the task starts. When the box is unticked nothing
				// is written, so values saved earlier are kept.
				if (rememberMe) {
					try {
						AppPreferences.setUsername(userName);
						AppPreferences.setPassword(password);
						AppPreferences.setRememberMe(rememberMe);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The task is given this controller and executed with an empty Void array.
				LoginAsyncTask task = new LoginAsyncTask(this);
				task.execute(new Void[0]);
			} else if (GuiUtils.isBlank(userName) && !GuiUtils.isBlank(password)) {
				_loginActivity.showOkDialog("", _loginActivity
						.getString(R.string.msg_enter_username));

			} else if (!GuiUtils.isBlank(userName) && GuiUtils.isBlank(password)) {
				_loginActivity.showOkDialog("", _loginActivity
						.getString(R.string.msg_enter_password));
			} else {
				_loginActivity.showOkDialog("", _loginActivity
						.getString(R.string.msg_enter_username_password));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.removePreviousActivity(_loginActivity);
		super.close();
	}

	@Override
	public void loginResponseCallback(boolean result, int errorCode) {

		String erroDesc = "";
		if (result) {

			CoreFacade.getInstance().startRefreshTimer();
			super.loginResponseCallback(result, errorCode);
		} else {
			switch (errorCode) {
			case 16:
				// Case 16 has no break, so it runs into case 17: code 16 logs both messages, and
				// both codes clear the stored name.
				Log.d(LOG_TAG, "MCE_UNREGISTERED_DEVICE");
			case 17:
				Log.d(LOG_TAG, "MCE_DEVICE_DEREGISTERED");

				try {
					SettingsManager.getInstance().setName(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
			
			erroDesc = getErrorDescriptionForErroCode(errorCode);

		}

		// The dismiss runnable is posted, while onLoginError is called directly, also on success
		// with an empty description.
		_loginActivity.runOnUiThread(new LoginDismissDialogRunnable(this));

		_loginActivity.onLoginError(result, erroDesc,errorCode);

	}

	public void loginToMobileServer(String username, String password,
			boolean rememberMe, LoginCallback _loginCallback) {
		CoreFacade.getInstance().login(username, password, rememberMe,
				_loginCallback);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			_loginActivity.hideKeyboard();
			_validateAndLogin();
			break;
		// The terms link opens the info screen with bundled data.
		case R.id.tv_tnc:
			_loginActivity.openInfoWithBundledData();
			break;

		}
	}

	@Override
	public void setCurrentActivity(Activity currentActivity) {
		super.setCurrentActivity(currentActivity);

	}

	@Override
	public void setPreviousActivity(Activity previousActivity) {
		super.setPreviousActivity(previousActivity);
	}

}
