/*
 * Controller for the terms screen. A click on the accept button records acceptance in the app
 * preferences and then calls the activity's acceptTerms. Clicks on views with any other id are
 * only logged.
 */
package com.altaro.mobilecenter.gui.controller;

import android.util.Log;
import android.view.View;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.gui.AppPreferences;
import com.altaro.mobilecenter.gui.ScrTermsAndConditions;

public class TermsAndConditionsController extends BaseController implements View.OnClickListener {

	private static final String LOG_TAG = TermsAndConditionsController.class.getName();

	private ScrTermsAndConditions termsAndConditionsActivity = null;
	
	public TermsAndConditionsController(ScrTermsAndConditions termsAndConditionsActivity) {
		super(termsAndConditionsActivity);
		Log.i(LOG_TAG, "TermsAndConditionsController started");
		
		this.termsAndConditionsActivity = termsAndConditionsActivity;
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onClick(View view) {
		Log.i(LOG_TAG, "onClick started");
		switch (view.getId()) {
			case R.id.btn_accept:
				termsAndConditionsAccepted();
				// acceptTerms runs even if saving the preference threw, because that exception is
				// caught and only printed.
				this.termsAndConditionsActivity.acceptTerms();
				break;
		}
	}
	
	/**
	 * terms and conditions accepted
	 */
	public void termsAndConditionsAccepted() {
		Log.i(LOG_TAG, "termsAndConditionsAccepted started");

		try {

			// Remember that the terms were accepted
			AppPreferences.setTermsAccepted(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
