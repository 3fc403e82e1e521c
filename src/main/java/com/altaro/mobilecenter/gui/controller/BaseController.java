/*
 * Ties one current activity to the core layer and reacts to registration, login, logout,
 * camera-list, network and setting callbacks by starting other screens. The constructor registers
 * the instance as a CoreFacade listener and close removes it, so close pairs with construction. A
 * static list shared by all instances records earlier activities; outcomes such as error codes
 * 16/17 or 2/13, logout, a delivered camera list or registration status 0 finish those activities
 * and clear the list. Error codes are turned into user text by getErrorDescriptionForErroCode,
 * which reads string resources through the current activity.
 */
package com.altaro.mobilecenter.gui.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.WindowManager;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.core.CoreListener;
import com.altaro.mobilecenter.core.LayoutCache;
import com.altaro.mobilecenter.auth.LoginCallback;
import com.altaro.mobilecenter.auth.LogoutCallback;
import com.altaro.mobilecenter.camera.CameraListView;
import com.altaro.mobilecenter.core.login.RegistrationCallback;
import com.altaro.mobilecenter.gui.GuiUtils;
import com.altaro.mobilecenter.gui.DialogCreator;
import com.altaro.mobilecenter.gui.GUIEngine;
import com.altaro.mobilecenter.gui.MobileCenterApplication;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.gui.ScrRegistration;

import java.util.ArrayList;

public class BaseController implements CoreListener,CameraListView, RegistrationCallback, LoginCallback, LogoutCallback {


	/**
	 * Static, so it is shared by every controller instance. It is a raw list whose entries are
	 * cast to Activity when finished.
	 */
	private static ArrayList _previousActivities = new ArrayList();

	/**
	 * Target of every intent, string lookup and window-flag change. The constructor sets it, and
	 * setCurrentActivity can replace it.
	 */
	private Activity _currentActivity = null;
	static final String LOG_TAG = BaseController.class.getSimpleName();

	/**
	 * Built with this controller and passed to the no-connectivity dialog in networkStateChange.
	 */
	DialogInterface.OnClickListener dialogButtonClickListener = new CancelDialogListener(this); 

	/**
	 * Keeps the screen on unless the core's screen-lock setting is enabled, then subscribes to
	 * core notifications until close is called.
	 */
	public BaseController(Activity activity)
	{
		Log.i(LOG_TAG, "BaseController  Constructor   " + activity.getLocalClassName().toString());

		_currentActivity = activity;
		// connectivity filter; it is built but never registered
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		if(!CoreFacade.getInstance().isScreenLock())
		{
			_currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		//Register for the notifications from core layer
		CoreFacade.getInstance().addListener(this);
	}

	protected void setPreviousActivity(Activity previousAcitivty)
	{
		// Duplicates are not prevented, so an activity added twice appears twice and is finished
		// twice.
		_previousActivities.add(previousAcitivty);
	}

	/**
	 * True when either Wi-Fi or mobile data is connected or still connecting. A network type the
	 * device lacks yields null info and counts as not connected, and no other network types are
	 * checked.
	 */
	protected boolean isNetworkConnectionAvailable() 
	{
		ConnectivityManager cm = (ConnectivityManager)MobileCenterApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		boolean isWiFiConnected = false;
		boolean isMobileConnected = false; 

		if(wifiNetworkInfo != null)
		{
			isWiFiConnected = wifiNetworkInfo.isConnectedOrConnecting();
		}

		if(mobileNetworkInfo != null) 
		{
			isMobileConnected = mobileNetworkInfo.isConnectedOrConnecting();
		}

		return (isWiFiConnected || isMobileConnected);

	}

	protected void removePreviousActivity(Activity previousAcitivty)
	{
		// The contains check keeps the log line to real removals. remove(Object) drops only the
		// first matching entry.
		if(_previousActivities != null && _previousActivities.contains(previousAcitivty))
		{
			_previousActivities.remove(previousAcitivty);
			Log.d(LOG_TAG, " removed object "+previousAcitivty.getLocalClassName());
		}

	}

	protected void setCurrentActivity(Activity currentActivity)
	{
		this._currentActivity = currentActivity;	
	}

	/**
	 * Finishes each recorded activity in insertion order, skipping null entries, then empties the
	 * shared list. Later calls do nothing until new activities are added.
	 */
	private void finishAllPreviousActivities()
	{
		if(_previousActivities != null)
		{
			Log.e(LOG_TAG,"_previousActivity size   :   "+_previousActivities.size());
			for (int i = 0; i < _previousActivities.size(); i++) 
			{
				if(_previousActivities.get(i) != null)
				{
					((Activity)_previousActivities.get(i)).finish();
				}
			}
			_previousActivities.clear();
		}
	}

	public void close()
	{
		// Undoes the constructor's addListener. It does not finish any activity.
		CoreFacade.getInstance().removeListener(this);
		Log.i(LOG_TAG,"close  :   " + _currentActivity.getClass().getName());
	}

    public void viewRegistrationScreen(int status) {
	}	

	/**
	 * Status 0 does nothing. Any other status opens the registration screen with the matching
	 * message; for example, 21 shows the invalid-registration-data text. Unlike
	 * handleRegistrationError, the current activity is not finished here.
	 */
	public void registrationResponse(int status)
    {
		Log.i(LOG_TAG,"registrationResponse   :   " + status);
		if(status != 0)
		{
			Intent registration = new Intent(_currentActivity,ScrRegistration.class);
        	registration.putExtra("HAS_BUNDLED_DATA",true);
    		registration.putExtra("ERROR_MESSAGE",getErrorDescriptionForErroCode(status));
    		registration.putExtra("REGISTRATION",true);
    		_currentActivity.startActivity(registration);

            GuiUtils.dismissProgress();
            finishAllPreviousActivities();
		}    		

	}
	@Override
	public void handleRegistrationError(int errorCode, String key)
	{
		Log.i(LOG_TAG,"handleRegistrationError    :   " + errorCode);
		// Only codes 16 and 17 are acted on; other codes are only logged. The key is forwarded as
		// REGISTRATION_KEY.
		if(errorCode == 17 || errorCode == 16)
		{
			GuiUtils.dismissProgress();
						
			Intent registration = new Intent(_currentActivity,ScrRegistration.class);
			registration.putExtra("HAS_BUNDLED_DATA",true);
			registration.putExtra("ERROR_MESSAGE",getErrorDescriptionForErroCode(errorCode));
			registration.putExtra("REGISTRATION_KEY",key);
			registration.putExtra("REGISTRATION",true);
			_currentActivity.startActivity(registration);
			// The result is set before finish, so an activity that started this one for a result
			// receives RESULT_OK.
			_currentActivity.setResult(Activity.RESULT_OK);
			_currentActivity.finish();
			finishAllPreviousActivities();
		}

	}

	@Override
	public void isRegistredResponseWithErroCode(int errorCode, String message)
	{
		Log.i(LOG_TAG,"isRegistredResponseWithErroCode    :   " + errorCode);
		// Earlier activities are finished only when errorCode is 0.
		if(errorCode == 0)
		{
			finishAllPreviousActivities();
		}
	}

	/* Registered Device With Key Response; only logged here
	 */
	@Override
	public void registeredDeviceWithKey(String errorCode, boolean registerStatus)
	{
		Log.i(LOG_TAG,"registeredDeviceWithKey    :   ");
	}

	/*
	 * Login response callback handler will process the error code 
	 * based on login success or failure
	 */
	@Override
	public void loginResponseCallback(boolean isSuccess, int errorCode) {
		Log.d(LOG_TAG, "loginResponseCallback  Error Code  :   " + errorCode);

		// Refreshes the layout cache and then starts CameraListTask with this controller.
		if(isSuccess)
		{

            LayoutCache.getInstance().refresh();
			new CameraListTask(this).execute();
		}
		else
		{
			// Codes 16 and 17 open registration without finishing the current activity. Codes 2
			// and 13 open login, finish the current activity and stop the refresh timer. Any other
			// failure code changes nothing here.
			if(errorCode == 17 || errorCode == 16)
			{
				GuiUtils.dismissProgress();
				
				Intent registration = new Intent(_currentActivity,ScrRegistration.class);
				registration.putExtra("HAS_BUNDLED_DATA",true);
				registration.putExtra("ERROR_MESSAGE",getErrorDescriptionForErroCode(errorCode));
				registration.putExtra("REGISTRATION",true);
				_currentActivity.startActivity(registration);
				
				finishAllPreviousActivities();	

			}
			else if(errorCode == 2 || errorCode == 13)
			{
				GuiUtils.dismissProgress();
				
				Intent login = new Intent(_currentActivity,ScrLogin.class);
				login.putExtra("HAS_BUNDLED_DATA",true);
				login.putExtra("ERROR_MESSAGE",getErrorDescriptionForErroCode(errorCode));
				_currentActivity.startActivity(login);
				_currentActivity.finish();
	
				CoreFacade.getInstance().stopRefreshTimer();
				finishAllPreviousActivities();

			}

		}


	}

    public void viewLoginScreen(int errorcode) {

	}

    @Override
	public void tokenExpired() {

		Log.d(LOG_TAG, "tokenExpired");
		// Stops the refresh timer, then asks the core to log in again, passing this controller as
		// the callback.
		CoreFacade.getInstance().stopRefreshTimer();
		CoreFacade.getInstance().autoLogin(this);	
	}

	/* 
	 * Returns string descriptions based on errorCode
	 */
	public String getErrorDescriptionForErroCode(int errorCode) 
	{
		Log.d(LOG_TAG,"getErrorDescriptionForErroCode     ErrorCode   :"+errorCode);
		// Unlisted codes, for example 1 or 500, fall through to the unknown-error text. Every
		// branch reads resources through _currentActivity, so it must be set.
		String errorDescription="";
		switch (errorCode) {

		case 2:
			errorDescription = _currentActivity.getString(com.altaro.mobilecenter.R.string.msg_invalid_credentials);
			break;

		case 10:
			errorDescription = _currentActivity.getString(com.altaro.mobilecenter.R.string.msg_server_error);
			break;

		case 11:
			errorDescription =_currentActivity.getString(com.altaro.mobilecenter.R.string.msg_invalid_token);
			break;

		case 12:
			errorDescription =_currentActivity.getString(com.altaro.mobilecenter.R.string.msg_home_site_access_denied);
			break;

		case 13:
			errorDescription = _currentActivity.getString(com.altaro.mobilecenter.R.string.msg_account_disabled);
			break;

		case 14:
			errorDescription = _currentActivity.getString(com.altaro.mobilecenter.R.string.msg_account_blocked);
			break;

		case 15:
			errorDescription = _currentActivity.getString(com.altaro.mobilecenter.R.string.msg_insufficient_licenses);
			break;

		case 16:
			errorDescription = _currentActivity.getString(com.altaro.mobilecenter.R.string.msg_device_not_registered);
			break;

		case 17:
			// This is the only case that formats its message: the core's server name is passed as
			// the argument to msg_device_deregistered.
			errorDescription = String.format(_currentActivity.getString(R.string.msg_device_deregistered), CoreFacade.getInstance().getServerName());
			break;

		case 18:
			errorDescription = _currentActivity.getString(R.string.msg_trial_license_expired);
			break;

		case 19:
			errorDescription = _currentActivity.getString(R.string.msg_can_not_connect_to_ptz_camera);
			break;

		case 20:
			errorDescription = _currentActivity.getString(R.string.msg_higher_priority_user_has_control);
			break;

			
		case 21:
			errorDescription = _currentActivity.getString(R.string.msg_invalid_registration_data);
			break;
			
			case 22:
			errorDescription = _currentActivity.getString(R.string.msg_server_license_error);
			break;
			
			case 23:
				errorDescription = _currentActivity.getString(R.string.msg_can_not_perform_operations_on_camera);
				break;
				
			case 24:
				errorDescription = _currentActivity.getString(R.string.msg_site_database_not_available);
				break;
				
		case 99:
			errorDescription = _currentActivity.getString(R.string.msg_site_list_empty);
			break;

		case 100:
			errorDescription = _currentActivity.getString(R.string.msg_no_internet_connectivity);
			break;

		case 101:
			errorDescription = _currentActivity.getString(R.string.msg_server_not_reachable);
			break;

		case 102:
			errorDescription = _currentActivity.getString(R.string.msg_unsupported_url);
			break;

		case 103:
			errorDescription = _currentActivity.getString(R.string.msg_bad_url);
			break;

		case 104:
			errorDescription = _currentActivity.getString(R.string.msg_can_not_find_host);
			break;

		case 105:
			errorDescription = _currentActivity.getString(R.string.msg_secure_connection_failed);
			break;

		case 106:
			errorDescription = _currentActivity.getString(R.string.msg_resource_unavailable);
			break;

		case 107:
			errorDescription = _currentActivity.getString(R.string.msg_can_not_parse_response);
			break;

		case 108:
			errorDescription = _currentActivity.getString(R.string.msg_unknown_server_error);
			break;


//			HTTP status codes

		case 400:
			errorDescription=_currentActivity.getString(com.altaro.mobilecenter.R.string.msg_bad_request_bad_syntax);
			break;

		case 401:
			errorDescription = _currentActivity.getString(R.string.msg_unauthorized_requires_user_authentication);
			break;
		case 403:
			errorDescription = _currentActivity.getString(R.string.msg_forbidden_refusing_to_fulfill);
			break;

		case 404:
			errorDescription = _currentActivity.getString(R.string.msg_not_found_resource);
			break;

		case 502:
			errorDescription = _currentActivity.getString(R.string.msg_bad_gateway);
			break;

		case 503:
			errorDescription = _currentActivity.getString(R.string.msg_service_unavailable);
			break;

		default:
			errorDescription = _currentActivity.getString(R.string.msg_unknown_error);
			break;
		}
		Log.i(LOG_TAG,"BaseController : getErrorDescriptionForErroCode :  " + errorDescription);
		return errorDescription;
	}
	/*
	 * Network state change handler will display a no connectivity message
	 * when the network is lost
	 */

	public void networkStateChange(boolean isNetworkAvailable,NetworkInfo info)
	{
		Log.d(LOG_TAG,"networkStateChange :   " + isNetworkAvailable); 

		// Only a loss is reported; regaining the network does nothing. The dialog is shown on the
		// current activity.
		if(isNetworkAvailable == false)
		{
            new DialogCreator().showDialog(_currentActivity,"",_currentActivity.getString(R.string.msg_no_internet_connectivity),_currentActivity.getString(R.string.btn_ok),dialogButtonClickListener);
		}
	}

	@Override
	public void settingsChanged(int settingId) {

		// if request is to toggle LOCK_SCREEN and value is true then remove Flag KEEP_SCREEN_ON
		// to unlock device
		switch(settingId)
		{
		// Setting id 1 is the only one handled. The flag is applied again from the current
		// screen-lock value rather than toggled, so repeated calls give the same result.
		case 1:
			if(!CoreFacade.getInstance().isScreenLock())
				_currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else
				_currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			break;
		}		
	}

	@Override
	public void logoutResponseCallback() {
		// Clears the earlier activities but leaves the current one open.
		finishAllPreviousActivities();	
	}

	@Override
	public void viewServerError(int returncode) {
		Log.i(LOG_TAG,"viewServerError");
	}

	@Override
	public void viewParseCameraError(int errorCode)
	{
		
		// Code 11 leads to auto-login through tokenExpired. Code 100 returns to login only when
		// the current activity's class is exactly GUIEngine, not a subclass. Other codes are
		// ignored.
		if(errorCode == 11)
		{
			tokenExpired();
		}
		else if(errorCode == 100 && _currentActivity.getClass().equals(GUIEngine.class))
		{
			GuiUtils.dismissProgress();
			Intent login = new Intent(_currentActivity,ScrLogin.class);
			login.putExtra("HAS_BUNDLED_DATA",true);
			_currentActivity.startActivity(login);
			_currentActivity.finish();
		}
	}

	@Override
	public void setCameraListForUI(ArrayList cameraList) 
	{

		Log.d(LOG_TAG,"setCameraListForUI  CamearaList Size   :   "+ cameraList.size());
		// Order: start the home screen, finish earlier activities, finish this one, then dismiss
		// progress. The list itself is only used for its size in the log.
		Intent home = new Intent(_currentActivity,ScrHome.class);
		_currentActivity.startActivity(home);
		finishAllPreviousActivities();	
		_currentActivity.finish();
		GuiUtils.dismissProgress();

	}

}
