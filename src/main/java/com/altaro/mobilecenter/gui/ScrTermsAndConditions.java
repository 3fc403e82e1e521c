/*
 * Activity that shows a bundled terms page in a WebView and, through acceptTerms, moves on to
 * registration. onCreate picks the tablet or phone layout and sets the background for the current
 * orientation. It creates the controller that receives accept-button taps, attaches a
 * TermsWebViewClient, opens a progress dialog and starts a LoadUrlTask. showTermsPage posts a
 * DismissTermsDialogRunnable to the UI thread, and onDestroy closes the controller.
 */
package com.altaro.mobilecenter.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.controller.TermsAndConditionsController;

/**
 * 
 * Activity for handling ui related to terms and conditions.
 *
 */
public class ScrTermsAndConditions extends Activity {
	private static final String logTag = ScrTermsAndConditions.class.getName();
	WebView termsView = null;
	/**
	 * Package-visible so other classes holding this activity can reach the dialog opened by
	 * showProgressDialog.
	 */
	ProgressDialog progressDialog = null;
	
	String termsUrl = "file:///android_asset/TermsAndConditions/tandc.htm";
	
	private TermsAndConditionsController termsController = null;
	
	private void showProgressDialog() {
				
		// Overwrites any earlier reference without dismissing it; onCreate calls this once per
		// activity instance.
		progressDialog = new ProgressDialog(ScrTermsAndConditions.this);
		progressDialog.setMessage("Loading Please wait...");
		progressDialog.show();
	}
	
	final void showTermsPage() {
		// Posted through runOnUiThread so callers on background threads may use it.
		runOnUiThread(new DismissTermsDialogRunnable(ScrTermsAndConditions.this));
	}
	
	/* Called when terms and conditions are accepted */
	public void acceptTerms() {
		startActivity(new Intent(this, ScrRegistration.class));
		// Finishing removes the terms screen from the back stack, so Back from registration does
		// not return here.
		finish();
	}
	
	/* Called when Back key is pressed */
	@Override
	public void onBackPressed() {		
		Log.i(logTag, "onBackPressed started");
		super.onBackPressed();
		
		GUIEngine.active = true;
	}
	
	/* re-sets the background on orientation change */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		RelativeLayout relativeLayout = null;

		if (MobileCenterApplication.isTabletLayout(this)) {
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_TnC_tablet);
		} else {
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_TnC);
		}

		int orientation = newConfig.orientation;
		// Only portrait and landscape change the background; any other orientation value keeps the
		// current one.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {										
			relativeLayout.setBackgroundResource(R.drawable.bg);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			relativeLayout.setBackgroundResource(R.drawable.bg_landscape);
		}
	}
	
	/* (non-Javadoc)
	 * Called to initialize user interface, instantiate the controller.
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(logTag, "onCreate started");
		super.onCreate(savedInstanceState);

		MobileCenterApplication.applyTheme(this);
		
		// Read up front so the first background matches the orientation at launch, since
		// onConfigurationChanged handles only later changes.
		int orientation = getResources().getConfiguration().orientation;
		
		RelativeLayout relativeLayout = null;
		Button acceptBut;

		if (MobileCenterApplication.isTabletLayout(this)) {
			setContentView(R.layout.terms_and_conditions_tablet);
			// Must follow setContentView, otherwise findViewById finds no view.
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_TnC_tablet);
		} else {
			setContentView(R.layout.terms_and_conditions);
			relativeLayout = (RelativeLayout) findViewById(R.id.rl_TnC);
		}

		setTitle(getString(R.string.title_tc_screen));		
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {										
			relativeLayout.setBackgroundResource(R.drawable.bg);
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			relativeLayout.setBackgroundResource(R.drawable.bg_landscape);
		}
		
		termsController = new TermsAndConditionsController(this);
		
		acceptBut = (Button) findViewById(R.id.btn_accept);		
		termsView = (WebView) findViewById(R.id.wv_terms_and_conditions);

		if (MobileCenterApplication.isTabletLayout(this)) {
			termsView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		}
		
		// The client is attached before loading starts so it sees the first page load.
		termsView.setWebViewClient(new TermsWebViewClient(this));
		// The dialog is opened before the load task starts.
		showProgressDialog();
		
		LoadUrlTask loadTermsTask = new LoadUrlTask(this);
		loadTermsTask.execute(new Void[0]);

		acceptBut.setOnClickListener(termsController);
	}
	
	/* (non-Javadoc)
	 * Closes the controller.
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {		
		Log.i(logTag, "onBackPressed started");
		// Closed before super.onDestroy, while the activity is still intact.
		termsController.close();

		super.onDestroy();
	}	
}
