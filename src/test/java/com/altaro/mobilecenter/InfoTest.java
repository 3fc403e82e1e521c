/*
 * Checks the Info screen's three tabs: the HTML content of About, and the help and terms pages
 * loaded from assets. They are checked after login, reached from the menu, and before login,
 * reached from the terms link. Robolectric shadows give the last HTML data and URL each WebView
 * loaded, and the latest dialog.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TabHost;

import com.altaro.mobilecenter.gui.ScrInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;

public class InfoTest extends AppTestCase {

	@Test
	public void aboutShowsVersionServerAndTheLoggedInUsersLicenceHelpAndTermsShowTheirPages() {
		loginAs("admin", "admin123");
		menu(R.id.itm_info);
		waitForScreen(ScrInfo.class);
		String about = shadowOf((WebView) view(R.id.wv_about)).getLastLoadDataWithBaseURL().data;
		assertTrue(about, about.contains("Version 1.0"));
		// The Registered to line shows the URL of the server the test runs against.
		assertTrue(about, about.contains("Registered to:<b>&nbsp;" + server.getUrl() + "</b>"));
		assertTrue(about, about.contains("Support:<b>&nbsp;Head Office IT desk, +1 555 0100, support@example.com"));
		assertTrue(about, about.contains("Username:<b>&nbsp;admin"));
		// The licence text has a newline between the trial label and the days remaining.
		assertTrue(about, about.contains("License:<b>&nbsp;Trial version\n 30 days remaining"));

		tapInfoTab(1);
		assertPageShown(R.id.wv_help, "file:///android_asset/Help/MobileCenterHelp.html");
		tapInfoTab(2);
		assertPageShown(R.id.wv_terms_and_conditions, "file:///android_asset/TermsAndConditions/tandc.htm");
	}

	@Test
	public void termsLinkOnTheLoginScreenOpensTheTermsAndAboutHasNoAccountBeforeLogin() {
		registerService();
		click(R.id.tv_tnc);
		waitForScreen(ScrInfo.class);
		// The terms link opens Info with the terms tab, tagged tabTnC, already selected.
		assertEquals("tabTnC", ((TabHost) view(R.id.th_info)).getCurrentTabTag());
		assertPageShown(R.id.wv_terms_and_conditions, "file:///android_asset/TermsAndConditions/tandc.htm");

		tapInfoTab(0);
		String about = shadowOf((WebView) view(R.id.wv_about)).getLastLoadDataWithBaseURL().data;
		assertTrue(about, about.contains("Registered to:<b>&nbsp;" + server.getUrl() + "</b>"));
		// Without a login, About leaves out the Username and Support lines.
		assertFalse(about, about.contains("Username:"));
		assertFalse(about, about.contains("Support:"));
	}

	/**
	 * Switches tabs by clicking the tab indicator view, then idles so the new page's load can run.
	 */
	private static void tapInfoTab(int index) {
		((TabHost) view(R.id.th_info)).getTabWidget().getChildTabViewAt(index).performClick();
		Host.idle(300);
	}

	private static void assertPageShown(int webViewId, String url) {
		assertEquals(url, shadowOf((WebView) view(webViewId)).getLastLoadedUrl());
		// The latest dialog is taken as the loading progress; the page counts as shown only if it
		// is absent or no longer showing.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertFalse("the loading progress is still shown", progress != null && progress.isShowing());
	}
}
