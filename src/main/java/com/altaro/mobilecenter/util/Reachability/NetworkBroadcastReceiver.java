/*
 * Tracks whether the device has a mobile-data or Wi-Fi connection and reports changes to one
 * registered controller. isConnected queries the system services on every call, checking Wi-Fi
 * first and then the mobile network. onReceive handles each connectivity broadcast: it recomputes
 * the state from the connected-or-connecting networks, compares it with the static connected flag,
 * and calls stateListener only when the value flips. The flag and the listener are static, so
 * every receiver instance shares them.
 */
package com.altaro.mobilecenter.util.Reachability;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.altaro.mobilecenter.gui.MobileCenterApplication;
import com.altaro.mobilecenter.gui.controller.BaseController;

public class NetworkBroadcastReceiver extends BroadcastReceiver{

	private final static String logTag = NetworkBroadcastReceiver.class.getName();
	/**
	 * Computed once when the class loads, so MobileCenterApplication.appContext must already be
	 * set by then; after that only onReceive changes it.
	 */
	static boolean 				connected = checkConnectivity();
	static BaseController 		stateListener;

	/**
	 * Only one listener is held, and a later call replaces the earlier one.
	 */
	public static void setStateListener(BaseController listener) {
		stateListener = listener;
	}

	public static void clearStateListener(BaseController listener) {
		stateListener = null;
	}

	/**
	 * Ignores the cached connected flag and asks the system each time, so it can differ from what
	 * onReceive last reported.
	 */
	public static boolean isConnected() {
		return checkConnectivity();
	}

	private static boolean checkConnectivity() {
		if(isWifiConnected())
			return true;
		ConnectivityManager connectivity = (ConnectivityManager)MobileCenterApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isDataNetworkConnected = false;
		// The null check covers devices where getNetworkInfo returns null for the mobile type,
		// which then count as not connected.
		if (connectivity != null && connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null)
			isDataNetworkConnected = (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED);
		return isDataNetworkConnected;
	}

	private static boolean isWifiConnected(){
		// Wi-Fi counts only when the adapter is enabled and the supplicant handshake is COMPLETED,
		// so a Wi-Fi adapter that is enabled but not associated gives false.
		if(((WifiManager)MobileCenterApplication.appContext.getSystemService(Context.WIFI_SERVICE)).getWifiState() == WifiManager.WIFI_STATE_ENABLED)
			return (((WifiManager)MobileCenterApplication.appContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).getSupplicantState() == SupplicantState.COMPLETED;
		else
			return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(logTag, "onReceive    :  Start ");
		NetworkInfo 		activeNetInfo;
		try {
			activeNetInfo = null;
			ConnectivityManager cm = (ConnectivityManager)MobileCenterApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Unlike checkConnectivity, this counts a network that is still connecting as
			// connected.
			if (mobNetInfo != null)
				mobNetInfo = mobNetInfo.isConnectedOrConnecting() ? mobNetInfo : null;
			if (wifiNetInfo != null)
				wifiNetInfo = wifiNetInfo.isConnectedOrConnecting() ? wifiNetInfo : null;
			boolean isConnectedNow = mobNetInfo != null || wifiNetInfo != null;
			// only a single connected network is reported; none when both are up
			if (mobNetInfo == null || wifiNetInfo == null)
				activeNetInfo = wifiNetInfo != null? wifiNetInfo : mobNetInfo;

			// Example: connected is true, Wi-Fi drops and mobile is still up, so isConnectedNow is
			// true and no callback is made.
			if (isConnectedNow != connected)
			{
				connected = isConnectedNow;
				Log.d(logTag, "onReceive    :   " + String.valueOf(connected));
				if(stateListener!=null)
					stateListener.networkStateChange(isConnectedNow, activeNetInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Forcing false here means the next broadcast that finds a network reports a change.
			connected = false;
		}
	}

}
