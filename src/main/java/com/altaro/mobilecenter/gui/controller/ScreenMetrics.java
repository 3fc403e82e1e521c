/*
 * Reads the default display's width, height and density once, in the constructor. It answers how
 * much width or height remains after a given amount, and the values never change after
 * construction.
 */
package com.altaro.mobilecenter.gui.controller;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenMetrics {

	private int width;
	private int height;
	private int defaultWidth = 480;
	private int densityDpi;
	
	public ScreenMetrics(Activity activity) {
		this(activity.getWindowManager());
	}

	public ScreenMetrics(WindowManager wm) {
		Display display = wm.getDefaultDisplay(); 
		width = display.getWidth();  // deprecated
		height = display.getHeight();  // deprecated
		
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		densityDpi = metrics.densityDpi;
	}

	/**
	 * Returns the display width minus the argument, which can be negative: 1080 - 1200 = -120.
	 */
	public int remainingWidth(int width) {
		return this.width - width;
	}
	
	public int remainingHeight(int height) {
		return this.height - height;
	}

}
