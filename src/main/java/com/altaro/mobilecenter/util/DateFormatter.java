package com.altaro.mobilecenter.util;

import android.text.format.DateFormat;

import java.util.Date;

// Formats the current time with an android.text.format.DateFormat pattern.
public class DateFormatter {

	public static String formatCurrentTime(String pattern) {
		return DateFormat.format(pattern, new Date()).toString();
	}
}
