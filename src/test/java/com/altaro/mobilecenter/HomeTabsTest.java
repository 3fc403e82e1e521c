/*
 * Checks the home screen's three tabs and the screen each one shows. A restart must reopen the tab
 * last shown, and the test waits for ScrHome straight after it. Back on a tab must ask to confirm
 * exiting and close the app after Yes.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.DialogInterface;

import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrSiteDetails;
import com.altaro.mobilecenter.gui.ScrViews;

import org.junit.Test;

import stubs.host.Host;

public class HomeTabsTest extends AppTestCase {

	@Test
	public void tabsShowTheirScreensTheLastTabReopensAndBackExitsAfterYes() throws Exception {
		ScrHome home = loginAs("admin", "admin123", true);
		assertEquals(3, home.getTabWidget().getTabCount());
		assertTrue(tabScreen() instanceof ScrCreateViewBlankGrid);
		tab(1);
		assertTrue(tabScreen() instanceof ScrViews);
		tab(2);
		assertTrue(tabScreen() instanceof ScrSiteDetails);

		restartApp();
		waitForScreen(ScrHome.class);
		Host.idle(500);
		assertTrue("reopens the Cameras tab", tabScreen() instanceof ScrSiteDetails);

		tab(1);
		Host.back();
		assertEquals(text(R.string.msg_confirm_app_exit), alert());
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.idle(300);
		// After Yes, no activity is left current.
		assertNull("the app closed, but " + Host.current() + " is open", Host.current());
	}
}
