/*
 * Builds the HTML for the About tab and sends tab changes to the info screen's loaders.
 * createHtmlString reads the app version name and works out a license line from CoreFacade. It
 * then joins a header, the about text and a registration line, which appears only when a name is
 * stored. Server, user and license lines are added only when both SessionManager and CoreFacade
 * report a session. Each call rebuilds htmlData from scratch and returns it.
 */
package com.altaro.mobilecenter.gui.controller;

import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.TabHost;

import com.altaro.mobilecenter.R;
import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.auth.SessionManager;
import com.altaro.mobilecenter.gui.MobileCenterApplication;
import com.altaro.mobilecenter.gui.ScrInfo;
import com.altaro.mobilecenter.layout.SettingsManager;

public class InfoController extends BaseController implements
		TabHost.OnTabChangeListener {
	private static final String LOG_TAG = InfoController.class.getName();

	private ScrInfo infoActivity = null;
	/**
	 * Overwritten in full on every createHtmlString call.
	 */
	private String htmlData = null;

	public InfoController(ScrInfo scrInfoActivity) {
		super(scrInfoActivity);
		Log.i(LOG_TAG, "InfoController started");

		infoActivity = scrInfoActivity;

	}

	@Override
	public void close() {

		super.close();
	}

	public String createHtmlString() {
		Log.i(LOG_TAG, "createHtmlString started");
		String vName = "";
		String strLicense = "";

		try {
			PackageInfo pInfo = null;
			// If the package lookup throws, vName stays empty and the HTML is still built, with no
			// version number.
			pInfo = infoActivity.getPackageManager().getPackageInfo(
					infoActivity.getPackageName(), 0);
			vName = pInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the camera is disabled, the full-version label is used. Otherwise the license days
		// decide: 0 gives the expired label, 1 the singular day text, and anything else the count.
		// For example, 5 days gives the trial label, a newline, " 5 ", the days-remaining label, a
		// newline and the contact-admin label.
		if (!CoreFacade.getInstance().isCameraEnabled()) {
			
			strLicense = infoActivity.getString(R.string.lbl_full_version);
		} else {
			if (CoreFacade.getInstance().getLicenseDays() == 0) {
				strLicense = infoActivity.getString(R.string.lbl_version_expire);
			}else if(CoreFacade.getInstance().getLicenseDays() == 1){
				strLicense = infoActivity.getString(R.string.lbl_trial_version)
						+ "\n" + 1 
						+ infoActivity.getString(R.string.lbl_day_remaining)+"\n"+
						infoActivity.getString(R.string.lbl_contact_admin);
			}
			else {
				strLicense = infoActivity.getString(R.string.lbl_trial_version)
						+ "\n" + " "
						+ CoreFacade.getInstance().getLicenseDays() + " "
						+ infoActivity.getString(R.string.lbl_days_remaining)+"\n"+
						infoActivity.getString(R.string.lbl_contact_admin);
			}
		}
				
		htmlData = "<html><body> <font " + " face=\"Arial\">";

		// Tablet layouts get an extra leading line break.
		if (MobileCenterApplication.isTabletLayout) {
			htmlData = htmlData + "<br>";
		}

		htmlData = htmlData +

		"<b><h3>" + infoActivity.getString(R.string.lbl_version_text) + " " + vName
				+ "</b><br></h3>"

				+ "<b><h4>" + infoActivity.getString(R.string.lbl_copyright_text) + "</h4></b>"
				+ "</font>";
		htmlData = htmlData +

		"<font size = 3 face=\"sans serif\">" + 

				infoActivity.getString(R.string.lbl_about_text) + "<br><br>";
		// The registration line shows the server URL in bold.
		if (SettingsManager.getInstance().getName()!=null && SettingsManager.getInstance().getName()!="") {
			htmlData = htmlData + infoActivity.getString(R.string.lbl_registration_text) + "<b>&nbsp;"
					+ CoreFacade.getInstance().getServerUrl() + "</b>";
		}

		if (SessionManager.getInstance().isLoggedIn()
				&& CoreFacade.getInstance().hasSession()) {
			// Each detail line begins with "</b>" to close the bold value of the line before it.
			htmlData = htmlData + "</b><br><br>" + infoActivity.getString(R.string.lbl_SUP_text) + "<b>&nbsp;"
					+ CoreFacade.getInstance().getServerNameFromSession();
			htmlData = htmlData + "</b><br><br>" + infoActivity.getString(R.string.lbl_username_text)
					+ "<b>&nbsp;" + CoreFacade.getInstance().getUserId();
			htmlData = htmlData + "</b><br><br>" + infoActivity.getString(R.string.lbl_license_text)
					+ "<b>&nbsp;" + strLicense;
		}

		// Closing tags are appended whether or not the session block was added.
		htmlData = htmlData +

		"</font></b></body></html>";
		return htmlData;
	}

	@Override
	public void onTabChanged(String tabName) {
		Log.i(LOG_TAG, "onTabChanged started");
		// Only these three tab names load anything; any other name does nothing.
		if (tabName == "tabAbout") {

			infoActivity.loadAboutTab();

		} else if (tabName == "tabHelp") {

			infoActivity.loadHelpTab();

		} else if (tabName == "tabTnC") {

			infoActivity.loadTnCTab();

		}
	}

}
