package com.altaro.mobilecenter.util;

import android.os.Build;

// Device and Android version information.
public class AndroidVersion {

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	// Device type sent on registration: the model name, or uid when the model is unknown.
	public static String getDeviceType(String uid) {
		String model = Build.MODEL;
		if (model == null || model.trim().length() == 0) {
			return uid;
		}
		return model;
	}
}
