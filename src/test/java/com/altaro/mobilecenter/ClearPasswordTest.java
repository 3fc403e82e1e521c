/*
 * Checks the Clear password button under Settings › Other Settings. The home and settings screens
 * must both be finishing, and the registration screen must be the current activity. A restart
 * afterwards must stop at registration without any new Login request reaching the server.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrOtherSettings;
import com.altaro.mobilecenter.gui.ScrRegistration;
import com.altaro.mobilecenter.gui.ScrSettingsTabs;

import org.junit.Test;

import stubs.host.Host;

public class ClearPasswordTest extends AppTestCase {

	@Test
	public void clearPasswordClosesTheScreensGoesToRegistrationAndTheNextStartDoesNotLogIn() throws Exception {
		ScrHome home = loginAs("operator", "operator123", true);
		menu(R.id.itm_settings);
		ScrSettingsTabs settings = waitForScreen(ScrSettingsTabs.class);
		tab(1);
		assertTrue(tabScreen() instanceof ScrOtherSettings);

		click(R.id.btn_clear_password);
		ScrRegistration registration = waitForScreen(ScrRegistration.class);
		Host.idle(300);
		assertTrue(home.isFinishing());
		assertTrue(settings.isFinishing());
		assertSame(registration, Host.current());

		// Logins are counted before the restart, so equality afterwards shows that the restart
		// sent none.
		long logins = server.requests().stream().filter(r -> r.operation.equals("Login")).count();
		restartApp();
		waitForScreen(ScrRegistration.class);
		// One second of idle gives any automatic login time to move past registration before the
		// screen is checked.
		Host.idle(1000);
		assertTrue(Host.current() instanceof ScrRegistration);
		assertEquals(logins, server.requests().stream().filter(r -> r.operation.equals("Login")).count());
	}
}
