/*
 * Builds an information screen with three tabs (About, Help, Terms and Conditions) and picks the
 * phone or tablet layout and an orientation-specific background. onCreate inflates the layout,
 * creates the InfoController and then wires it as the tab-change listener in setupTabHost. The
 * public load methods fill each tab's WebView. About gets an HTML string from the controller. Help
 * and Terms first store the target WebView and asset URL in shared fields, show a progress dialog
 * and start a LoadInfoUrlTask, whose dialog dismissal runs on the UI thread through postUiUpdate.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.controller.InfoController;

public class ScrInfo extends Activity {

    private InfoController infoController = null;
    private static final String TAG = ScrInfo.class.getName();
    /**
     * Package-private, so helper classes in this package that receive this Activity can reach it;
     * replaced by a new dialog on each Help or Terms load.
     */
    ProgressDialog progressDialog = null;
    /**
     * WebView of the tab being loaded; set by loadHelpTab and loadTnCTab before their task starts.
     */
    WebView webView = null;

    /**
     * Asset URL the current Help or Terms load targets; must be set before LoadInfoUrlTask is
     * executed.
     */
    String url = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.i(TAG, "onCreate started");

        setTitle(getString(R.string.title_info));

        super.onCreate(savedInstanceState);

        MobileCenterApplication.applyTheme(this);
        int orientation = getResources().getConfiguration().orientation;

        // Filled from the tablet or phone ids below; both branches must assign all three, or the
        // background calls that follow would fail.
        LinearLayout aboutLayout, helpLayout, tandcLayout;
        if (MobileCenterApplication.isTabletLayout(this)) {
            setContentView(R.layout.info_tablet);

            aboutLayout = (LinearLayout) findViewById(R.id.ll_aboutView_tablet);
            helpLayout = (LinearLayout) findViewById(R.id.ll_helpView_tablet);
            tandcLayout = (LinearLayout) findViewById(R.id.ll_TCView_tablet);

        } else {
            setContentView(R.layout.info);

            aboutLayout = (LinearLayout) findViewById(R.id.ll_aboutView);
            helpLayout = (LinearLayout) findViewById(R.id.ll_helpView);
            tandcLayout = (LinearLayout) findViewById(R.id.ll_TCView);

        }

        // Any other orientation value leaves the background the layout already defines.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            aboutLayout.setBackgroundResource(R.drawable.bg);
            helpLayout.setBackgroundResource(R.drawable.bg);
            tandcLayout.setBackgroundResource(R.drawable.bg);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            aboutLayout.setBackgroundResource(R.drawable.bg_landscape);
            helpLayout.setBackgroundResource(R.drawable.bg_landscape);
            tandcLayout.setBackgroundResource(R.drawable.bg_landscape);
        }

        // Must exist before setupTabHost, which registers it as the tab-change listener; a null
        // controller would leave tab changes unhandled.
        infoController = new InfoController(this);
        
        setupTabHost();

    }

    /**
     * Both branches build the same three tabs and differ only in the TabHost and content ids of
     * the tablet or phone layout.
     */
    private void setupTabHost() {
        Log.i(TAG, "setupTabHost started");

        TabHost tabHost = null;
        if (MobileCenterApplication.isTabletLayout(this)) {
            tabHost = (TabHost) findViewById(R.id.th_info_tablet);

            tabHost.setOnTabChangedListener(infoController);
            // A TabHost obtained through findViewById must be set up before any tab is added.
            tabHost.setup();

            View viewAbout = createTabView(this, R.string.lbl_about);
            TabHost.TabSpec tabAbout = tabHost.newTabSpec("tabAbout");
            tabAbout.setIndicator(viewAbout);
            tabAbout.setContent(R.id.ll_aboutView_tablet);

            View viewHelp = createTabView(this, R.string.lbl_Help);
            TabHost.TabSpec tabHelp = tabHost.newTabSpec("tabHelp");
            tabHelp.setIndicator(viewHelp);
            tabHelp.setContent(R.id.ll_helpView_tablet);

            View viewTnC = createTabView(this, R.string.lbl_TnC);
            TabHost.TabSpec tabTnC = tabHost.newTabSpec("tabTnC");
            tabTnC.setIndicator(viewTnC);
            tabTnC.setContent(R.id.ll_TCView_tablet);

            // Insertion order fixes the tab positions: About is index 0 and so shows first, then
            // Help, then Terms.
            tabHost.addTab(tabAbout);
            tabHost.addTab(tabHelp);
            tabHost.addTab(tabTnC);

        } else {
            tabHost = (TabHost) findViewById(R.id.th_info);

            tabHost.setOnTabChangedListener(infoController);
            tabHost.setup();

            View viewAbout = createTabView(this, R.string.lbl_about);
            TabHost.TabSpec tabAbout = tabHost.newTabSpec("tabAbout");
            tabAbout.setIndicator(viewAbout);
            tabAbout.setContent(R.id.ll_aboutView);

            View viewHelp = createTabView(this, R.string.lbl_Help);
            TabHost.TabSpec tabHelp = tabHost.newTabSpec("tabHelp");
            tabHelp.setIndicator(viewHelp);
            tabHelp.setContent(R.id.ll_helpView);

            View viewTnC = createTabView(this, R.string.lbl_TnC);
            TabHost.TabSpec tabTnC = tabHost.newTabSpec("tabTnC");
            tabTnC.setIndicator(viewTnC);
            tabTnC.setContent(R.id.ll_TCView);

            tabHost.addTab(tabAbout);
            tabHost.addTab(tabHelp);
            tabHost.addTab(tabTnC);
        }

        // Opens the terms and conditions tab if the previous Activity
        // passed bundled data.
        boolean hasBundledData = getIntent().getBooleanExtra("HAS_BUNDLED_DATA", false);
        // The tag must match the one given to newTabSpec for the Terms tab, or no tab switch
        // happens.
        if (hasBundledData) {
            tabHost.setCurrentTabByTag("tabTnC");
        }
    }

    /**
     * Inflates the shared tab indicator and chooses a left, middle or right selector background by
     * the label id, so the three tabs read as one segmented strip; any other id keeps the layout's
     * own background.
     */
    private View createTabView(final Context context, final int labelResourceId) {

        Log.i(TAG, "createViewTab started");

        // No parent is passed, because TabSpec.setIndicator attaches the view later.
        View view = LayoutInflater.from(context).inflate(R.layout.info_tabs_bg, null);

        switch (labelResourceId) {
        case R.string.lbl_about:
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_left));
            break;
        case R.string.lbl_Help:
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_middle));
            break;
        case R.string.lbl_TnC:
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tab_selector_right));
            break;
        }

        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(getText(labelResourceId));

        return view;
    }

    /**
     * Runs the progress dialog dismissal on the UI thread.
     */
    final void postUiUpdate() {
        runOnUiThread(new DismissInfoDialogRunnable(this));

    }

    /**
     * Loads and displays About info.
     */
    public void loadAboutTab() {
        
        Log.i(TAG, "loadAboutTab started");

        WebView wv = (WebView) this.findViewById(R.id.wv_about);
        // Only tablet layouts get the larger WebView text size; phones keep the default.
        if (MobileCenterApplication.isTabletLayout(this)) {
            // Get the WebSettings object.
            WebSettings settings = wv.getSettings();

            // Change the text size.
            settings.setTextSize(WebSettings.TextSize.LARGER);
        }
        // Loading the about HTML document from a String made by the
        // InfoController
        wv.loadDataWithBaseURL(null, infoController.createHtmlString(), "text/html", "utf-8", null);
    }

    /**
     * Loads and displays the Help info.
     */
    public void loadHelpTab() {
        
        Log.i(TAG, "loadHelpTab started");

        WebView wv = (WebView) this.findViewById(R.id.wv_help);
        // JavaScript is turned on only for the Help page; the About and Terms views keep the
        // default setting.
        wv.getSettings().setJavaScriptEnabled(true);

        if (MobileCenterApplication.isTabletLayout(this)) {
            // Get the WebSettings object.
            WebSettings settings = wv.getSettings();
            // Change the text size.
            settings.setTextSize(WebSettings.TextSize.LARGER);
        }

        url = "file:///android_asset/Help/MobileCenterHelp.html";
        webView = wv;
        webView.setWebViewClient(new InfoPageClient(this));
        // The dialog is shown before the task starts, so it is already visible if dismissal is
        // posted back through postUiUpdate.
        showProgressDialog();
        new LoadInfoUrlTask(this).execute();
    }

    /**
     * Loads and displays the Terms and Conditions info.
     */
    public void loadTnCTab() {

        Log.i(TAG, "loadTnCTab started");

        WebView wv = (WebView) this.findViewById(R.id.wv_terms_and_conditions);
        if (MobileCenterApplication.isTabletLayout(this)) {
            // Get the WebSettings object.
            WebSettings settings = wv.getSettings();

            // Change the text size.
            settings.setTextSize(WebSettings.TextSize.LARGER);
        }
        // Here the WebView is stored before the URL; both fields must be set before execute, and
        // their order does not matter.
        webView = wv;
        webView.setWebViewClient(new InfoPageClient(this));

        url = "file:///android_asset/TermsAndConditions/tandc.htm";
        showProgressDialog();
        new LoadInfoUrlTask(this).execute();
    }

    private void showProgressDialog() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading Please wait...");
        this.progressDialog.show();
    }

    /**
     * Runs only when the Activity handles orientation changes itself instead of being recreated.
     * It repeats the background choice from onCreate using the new orientation, because the views
     * are not inflated again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LinearLayout aboutLayout, helpLayout, tandcLayout;

        if (MobileCenterApplication.isTabletLayout(this)) {

            aboutLayout = (LinearLayout) findViewById(R.id.ll_aboutView_tablet);
            helpLayout = (LinearLayout) findViewById(R.id.ll_helpView_tablet);
            tandcLayout = (LinearLayout) findViewById(R.id.ll_TCView_tablet);

        } else {

            aboutLayout = (LinearLayout) findViewById(R.id.ll_aboutView);
            helpLayout = (LinearLayout) findViewById(R.id.ll_helpView);
            tandcLayout = (LinearLayout) findViewById(R.id.ll_TCView);

        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            aboutLayout.setBackgroundResource(R.drawable.bg);
            helpLayout.setBackgroundResource(R.drawable.bg);
            tandcLayout.setBackgroundResource(R.drawable.bg);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            aboutLayout.setBackgroundResource(R.drawable.bg_landscape);
            helpLayout.setBackgroundResource(R.drawable.bg_landscape);
            tandcLayout.setBackgroundResource(R.drawable.bg_landscape);
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is closed before the framework tears down the Activity.
        infoController.close();
        super.onDestroy();
    }
}
