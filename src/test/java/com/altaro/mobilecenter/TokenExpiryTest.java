/*
 * Checks that, once the server expires every token, both the timed refresh and the refresh menu
 * item log in again with the same password. The new login is detected by a GetCameraList request
 * that carries a different token.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.app.TabActivity;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.ScrHome;

import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.Host;

public class TokenExpiryTest extends AppTestCase {

	@Test
	public void theRefreshTimerLogsInAgainWhenTheTokenIsNoLongerValid() {
		loginAs("admin", "admin123", true);
		String expired = last("GetCameraList").optString("authToken");
		server.expireTokens();

		// the 15-minute refresh timer fires on its own thread
		TimerTask timer = ReflectionHelpers.getField(CoreFacade.getInstance(), "_refreshTask");
		// Running the task directly avoids waiting out its period; it runs off the main thread so
		// that Host.waitFor can keep running the main looper meanwhile.
		new Thread(timer::run).start();
		assertTrue(Host.waitFor(() -> !last("GetCameraList").optString("authToken").equals(expired), 20000));
		// Exactly one IsValid request shows that the task checked the token before logging in.
		assertEquals(1, count("IsValid"));
		assertEquals("admin123", last("Login").optString("passwd"));
		waitForScreen(ScrHome.class);
	}

	@Test
	public void anInvalidTokenOnRefreshLogsInAgain() {
		loginAs("admin", "admin123", true);
		String expired = last("GetCameraList").optString("authToken");
		server.expireTokens();

		((TabActivity) screen()).getTabWidget().getChildTabViewAt(2).performClick();
		// Tab 2 is opened first, and the refresh item is chosen from its menu.
		menu(R.id.menu_item_refresh);
		assertTrue(Host.waitFor(() -> !last("GetCameraList").optString("authToken").equals(expired), 20000));
		assertEquals("admin123", last("Login").optString("passwd"));
		waitForScreen(ScrHome.class);
	}
}
