/*
 * Covers a restart after logging in with Remember me. Saved credentials lead straight to Home with
 * one new Login request. A device the server no longer knows returns to registration with an
 * alert. An unreachable server opens the login screen with its message.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.gui.ScrRegistration;

import org.junit.Test;

import stubs.host.Host;

/** A later start with the credentials saved by Remember me. */
public class AutoLoginTest extends AppTestCase {

	@Test
	public void savedCredentialsGoStraightToHome() {
		loginAs("admin", "admin123", true);
		// Logins so far are counted so the restart's automatic login shows up as exactly one more.
		int logins = count("Login");

		Host.launch();
		waitForScreen(ScrHome.class);
		assertEquals(logins + 1, count("Login"));
		assertEquals("admin", last("Login").optString("userName"));
	}

	@Test
	public void aRemovedDeviceGoesBackToRegistrationAtStart() {
		loginAs("admin", "admin123", true);
		server.unregisterDevice(last("Register").optString("UID"));

		Host.launch();
		waitForScreen(ScrRegistration.class);
		String deregistered = text(R.string.msg_device_deregistered);
		// Only the text before the %s placeholder is compared, because the rest of the message is
		// filled in when it is shown.
		assertTrue(waitForAlert(), waitForAlert().startsWith(deregistered.substring(0, deregistered.indexOf("%s"))));
	}

	@Test
	public void otherErrorsAtStartOpenLoginWithTheMessage() {
		loginAs("admin", "admin123", true);
		// With the server stopped, the automatic login at launch cannot reach it.
		server.stop();

		Host.launch();
		waitForScreen(ScrLogin.class);
		assertEquals(text(R.string.msg_server_not_reachable), waitForAlert());
	}
}
