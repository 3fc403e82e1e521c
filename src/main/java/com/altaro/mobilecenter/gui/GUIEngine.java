/*
 * Runs the launcher screen. onCreate applies the theme, restores the session, sizes the content
 * area from density-scaled icon, row and margin constants, stores the result in
 * MobileCenterApplication's static fields, then shows the splash layout and starts a one-shot
 * timer. selectScreen then routes to terms, registration or controller.validateLogin(), and the
 * login outcome returns through onLoginResponse, which moves it onto the UI thread. The controller
 * listens for network state only between onResume and onPause, and is closed in onDestroy along
 * with any pending splash timer.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.controller.GUIEngineController;
import com.altaro.mobilecenter.gui.controller.ScreenMetrics;
import com.altaro.mobilecenter.util.AndroidVersion;
import com.altaro.mobilecenter.util.Reachability.NetworkBroadcastReceiver;

import java.util.Timer;

/**
 * Launcher activity: shows the splash screen, works out the content bounds
 * for the device and then moves on to terms, registration or login.
 */
public class GUIEngine extends Activity {

    private static final String TAG = GUIEngine.class.getName();

    /**
     * Delay before the splash task fires, in milliseconds: 3 × 1000 = 3000.
     */
    private static long splashDelayMs = 3 * 1000;
    
    private Timer splashTimer = null;
    private UiTimerTask splashTask = null;

    private GUIEngineController controller = null;

    public static boolean active = false;

    DialogInterface.OnClickListener errorDialogListener = new EngineCancelListener(GUIEngine.this);

    private void startSplashTimer(long delayMs) {

        // A fresh Timer is made for each call. The task built from this activity runs once, after
        // delayMs, on the Timer's own background thread rather than the UI thread.
        splashTimer = new Timer();
        splashTask = new UiTimerTask(this);
        splashTimer.schedule(splashTask, delayMs);
    }

    private void showSplashScreen() {
        Log.d(TAG, "Show Splash Screen");

        // The splash layout must be set before findViewById, or the lookup cannot find the splash
        // view.
        setContentView(R.layout.splash);
        RelativeLayout splash = (RelativeLayout) findViewById(R.id.iv_splash_screen_logo);

        Configuration config = getResources().getConfiguration();

        if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
            splash.setBackgroundResource(R.drawable.bg);
        }
        else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
            splash.setBackgroundResource(R.drawable.bg_landscape);
        }
        
        // The timer starts only after the splash is visible, so the full delay counts from when it
        // is shown.
        startSplashTimer(GUIEngine.splashDelayMs);
    }

    // Picks the next screen: terms, registration or login validation
    final void selectScreen() {
        Log.d(TAG, "Select Screen");
        // The checks run in this order: terms must be accepted before registration is offered, and
        // login is validated only once the core reports it is configured. Any exception is printed
        // and the activity stays where it is.
        try {

            if (! AppPreferences.isTermsAccepted()) {
                showTermsScreen();
            }

            else if (! CoreFacade.getInstance().isConfigured()) {
                showRegistrationScreen();
            }
            else {
                controller.validateLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTermsScreen() {
        Log.d(TAG, "showTermsAndConditionsView");

        try {
            // finish() follows so that Back from the terms screen does not return to the splash.
            startActivity(new Intent(MobileCenterApplication.appContext, ScrTermsAndConditions.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRegistrationScreen() {
        Intent intent = new Intent(GUIEngine.this, ScrRegistration.class);
        // The "REGISTRATION" flag is set to true for the registration screen to read.
        intent.putExtra("REGISTRATION", true);
        startActivity(intent);
        finish();
    }

    public void showError(String error) {
        GuiUtils.showBlockingProgress(this, error);
    }

    /**
     * 
     * Handles the login result on the UI thread
     */
    public void onLoginResponse(boolean success, String errorMessage, int errorCode) {
        Log.d(TAG, "loginResponseCallback");
        Log.d(TAG, "Error Code == " + errorMessage);

        // The arguments are handed over in the order success, errorCode, errorMessage.
        LoginRedirectRunnable loginRedirectRunnable = new LoginRedirectRunnable(this, success,  errorCode, errorMessage);

        // runOnUiThread runs the redirect at once if already on the UI thread; otherwise it posts
        // it there, so this callback may be invoked from any thread.
        this.runOnUiThread(loginRedirectRunnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        RelativeLayout splash = (RelativeLayout) findViewById(R.id.iv_splash_screen_logo);

        // This mirrors showSplashScreen's background choice, and also records the new orientation
        // for code that reads MobileCenterApplication.getOrientation().
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            splash.setBackgroundResource(R.drawable.bg);
            // Portrait is stored as Configuration.ORIENTATION_PORTRAIT, which is 1.
            MobileCenterApplication.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            splash.setBackgroundResource(R.drawable.bg_landscape);
            // the application stores landscape as 0
            MobileCenterApplication.setOrientation(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        this.setTitle(R.string.lbl_mobile_center);

        super.onCreate(savedInstanceState);

        // The theme is applied before any layout is inflated, because setTheme does not restyle
        // views that already exist. It also refreshes MobileCenterApplication.isTabletLayout.
        MobileCenterApplication.applyTheme(this);

        controller = new GUIEngineController(this);

        // This relies on MobileCenterApplication.appContext, which is already set by the time an
        // activity is created.
        MobileCenterApplication.initialiseSession();

        ScreenMetrics metrics = new ScreenMetrics(this);
        
        int orientation = getResources().getConfiguration().orientation;
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // This is the density scale relative to 160 dpi. For example, a 240 dpi screen gives 240 /
        // 160 = 1.5, so each base size below is multiplied by 1.5.
        float ppi = dm.densityDpi / 160f;
        String resolution = new String("unknown");
        
        // Every density falls to the default branch, so the same sizing code runs for all of them.
        switch (dm.densityDpi) {
            default: {
                    float edgeInset;
                    
                    if (MobileCenterApplication.isTabletLayout(this)){
                        float leftMarginTablet = MobileCenterApplication.tabletLeftMargin * ppi;
                        edgeInset = MobileCenterApplication.tabletEdgeInset * ppi;
                        
                        float iconWidthTablet = MobileCenterApplication.tabletIconWidth * ppi;
                        
                        float rowHeightTablet = MobileCenterApplication.tabletRowHeight * ppi;
                        
                        float gapTopTablet = MobileCenterApplication.tabletGapTop * ppi;
                    
                        if (orientation == Configuration.ORIENTATION_PORTRAIT){
                            
                            //Set the content bounds for portrait orientation on the current device.
                            if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB){
                                // This reserves room for six icon widths plus the margin, half an
                                // icon, the top gap and one row, then subtracts one more icon
                                // width.
                                MobileCenterApplication.setScreenHeight(metrics.remainingHeight((int) (iconWidthTablet*6 + leftMarginTablet + iconWidthTablet/2 + gapTopTablet + rowHeightTablet)) - iconWidthTablet);
                            }
                            else{
                                MobileCenterApplication.setScreenHeight(metrics.remainingHeight((int) (iconWidthTablet*7 + leftMarginTablet + rowHeightTablet)) - iconWidthTablet);
                            }
    
                            MobileCenterApplication.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                        }
                        else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                            
                            //Set the content bounds for landscape orientation on the current device.
                            if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB){
                                MobileCenterApplication.setScreenHeight(metrics.remainingHeight((int) (iconWidthTablet*5 + gapTopTablet)) - iconWidthTablet);
                            }
                            else{
                                MobileCenterApplication.setScreenHeight(metrics.remainingHeight((int) (iconWidthTablet*6)) - iconWidthTablet);
                            }
                            
                            // the application stores landscape as 0
                            MobileCenterApplication.setOrientation(0);
                        }
                    } else {
                        
                        float leftMarginPhone = MobileCenterApplication.phoneLeftMargin * ppi;
                        edgeInset = MobileCenterApplication.phoneEdgeInset * ppi;
                        
                        float iconWidthPhone = MobileCenterApplication.phoneIconWidth * ppi;
                        
                        float rowHeightPhone = MobileCenterApplication.phoneRowHeight * ppi;
                        
                        float gapTopPhone = MobileCenterApplication.phoneGapTop * ppi;

                        if (orientation == Configuration.ORIENTATION_PORTRAIT){
                            
                            //Set the content bounds for portrait orientation on the current device.
                            if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB){
                                // Worked example for a phone at 240 dpi (scale 1.5): the sizes
                                // become icon 15, margin 90, row 78 and gap 67.5, giving 60 + 90 +
                                // 7.5 + 67.5 + 78 = 303. The stored height is remainingHeight(303)
                                // − 15.
                                MobileCenterApplication.setScreenHeight(metrics.remainingHeight((int) (iconWidthPhone*4 + leftMarginPhone + iconWidthPhone/2 + gapTopPhone + rowHeightPhone)) - iconWidthPhone);
                            }
                            else
                            {                               
                                MobileCenterApplication.setScreenHeight(metrics.remainingHeight((int) (iconWidthPhone*6 + leftMarginPhone + iconWidthPhone/2 + rowHeightPhone)) - iconWidthPhone);
                            }
                            
                            MobileCenterApplication.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                        }
                        else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                            
                            //Set the content bounds for landscape orientation on the current device.
                            if (AndroidVersion.getSdkVersion() >= android.os.Build.VERSION_CODES.HONEYCOMB){
                                // Worked example at 160 dpi (scale 1): 10 × 2 + 45 = 65, so the
                                // stored height is remainingHeight(65) − 10. Older SDKs reserve
                                // six icon widths instead of the top gap.
                                MobileCenterApplication.setScreenHeight(metrics.remainingHeight((int) (iconWidthPhone*2 + gapTopPhone)) - iconWidthPhone);
                            }
                            else{
                                MobileCenterApplication.setScreenHeight(metrics.remainingHeight((int) (iconWidthPhone*6)) - iconWidthPhone);
                            }
                            
                            // the application stores landscape as 0
                            MobileCenterApplication.setOrientation(0);
                        }
                    }
                    
                    // edgeInset was assigned in both the tablet and phone branches. For example, a
                    // phone at 240 dpi gives 20 × 1.5 = 30, passed as remainingWidth(30).
                    MobileCenterApplication.setScreenWidth(metrics.remainingWidth((int) edgeInset));
                    
                    showSplashScreen();
                    // The splash, and with it the timer, is started only once the screen bounds
                    // have been stored.
                    return;
                }
            }
    }

    @Override
    protected void onDestroy() {

        if (splashTimer != null) {
            // Cancelling drops any splash task that has not yet run, so it cannot fire against a
            // destroyed activity.
            splashTimer.cancel();
        }
        controller.close();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregistering here pairs with onResume, so the controller gets network changes only
        // while this screen is in the foreground.
        NetworkBroadcastReceiver.clearStateListener(controller);
    }

    @Override
    protected void onResume() {
        super.onResume();

        NetworkBroadcastReceiver.setStateListener(controller);
    }
}
