/*
 * Holds process-wide UI state in static fields: the application context, base layout sizes,
 * computed content bounds, orientation and the tablet flag. attachBaseContext and onCreate set
 * appContext, which initialiseSession then needs. isTabletLayout and applyTheme classify the
 * screen and pick a style, and the setters and getters share the bounds between screens.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.layout.Layout;
import com.altaro.mobilecenter.util.Reachability.NetworkState;

public class MobileCenterApplication extends Application {

    protected static final String TAG = MobileCenterApplication.class.getSimpleName();

    /**
     * Base phone sizes, scaled in GUIEngine by densityDpi / 160 before use.
     */
    public static float phoneLeftMargin = 60.0f;
    public static float phoneRowHeight = 52.0f;
    public static float phoneGapTop = 45.0f;
    public static float phoneIconWidth = 10.0f;
    public static float phoneEdgeInset = 20.0f;

    /**
     * Base tablet sizes, scaled the same way as the phone values.
     */
    public static float tabletLeftMargin = 70.0f;
    public static float tabletRowHeight = 160.0f;
    public static float tabletGapTop = 45.0f;
    public static float tabletIconWidth = 20.0f;
    public static float tabletEdgeInset = 40.0f;

    public static NetworkState displayMode = NetworkState.None;

    public static Context appContext;
    /**
     * The content bounds stay 0 until GUIEngine.onCreate stores them.
     */
    private static float screenWidth = 0.0f;
    private static float screenHeight = 0.0f;
    private static float fullScreenWidth = 0.0f;
    private static float fullScreenHeight = 0.0f;

    /**
     * The default of 0 equals the value used for landscape, so getOrientation reads as landscape
     * until a setter runs.
     */
    private static int orientation = 0;

    private static Layout currentLayout;

    public static boolean isTabletLayout = false;

    public static boolean tabletMode = false;

    public static boolean isLoggedIn = false;

    private static boolean strictModeEnabled = false;
    public static boolean debugMode = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // receivers declared in the manifest may be created before onCreate
        appContext = this;
    }

    @Override
    public void onCreate() {

        // The policies are installed before super.onCreate so they cover the rest of startup. With
        // penaltyDeath, a leaked SQLite or closable object ends the process. strictModeEnabled is
        // false, so none of this runs.
        if (strictModeEnabled) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog()
                    .penaltyDeath().build());
        }

        super.onCreate();

        appContext = this;
    }

    public static void initialiseSession() {

        // Preferences are initialised before the core session is restored, and appContext must
        // already be set.
        AppPreferences.init(appContext);
        CoreFacade.getInstance().restoreSession();
    }

    public static void setScreenWidth(float screenWidth) {
        MobileCenterApplication.screenWidth = screenWidth;
    }

    public static void setOrientation(int orientation) {
        MobileCenterApplication.orientation = orientation;
    }

    public static void setCurrentLayout(Layout currentLayout) {
        MobileCenterApplication.currentLayout = currentLayout;
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display metrics. The
     * result is true only for an extra-large screen at medium, high, TV or extra-high density; any
     * other density returns false. It also updates the static isTabletLayout field.
     */
    public static boolean isTabletLayout(Context context) {

        boolean result = false;

        // Verify that the device is an extra large screen
        boolean xlargeScreen = (context.getResources()
                .getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;

        if (xlargeScreen){
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    
            if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM){
                result = true;
            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH){
                result = true;
            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM){
                result = true;
            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_TV){
                result = true;
            } else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH){
                result = true;
            }
        }

        isTabletLayout = result;

        return result;
    }

    public static float getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenHeight(float screenHeight) {
        MobileCenterApplication.screenHeight = screenHeight;
    }

    public static void applyTheme(Context context) {

        // This also refreshes the static isTabletLayout field as a side effect.
        boolean isTablet = isTabletLayout(context);

        // Android 2.3 keeps the theme it already has
        if (Build.VERSION.RELEASE.startsWith("2.3") == false){
            // The caller must apply this before inflating its content, or the chosen style will
            // not affect the views.
            if (isTablet) {
                context.setTheme(R.style.TabletTheme);
            } else {
                context.setTheme(R.style.PhoneTheme);
            }
        }
    }

    public static float getScreenHeight() {
        return screenHeight;
    }

    public static void setFullScreenWidth(float fullScreenWidth) {
        MobileCenterApplication.fullScreenWidth = fullScreenWidth;
    }

    public static int getOrientation() {
        return orientation;
    }

    public static void setFullScreenHeight(float fullScreenHeight) {
        MobileCenterApplication.fullScreenHeight = fullScreenHeight;
    }

    public static float getFullScreenWidth() {
        return fullScreenWidth;
    }

    public static float getFullScreenHeight() {
        return fullScreenHeight;
    }

    public static Layout getCurrentLayout() {
        return currentLayout;
    }
}
