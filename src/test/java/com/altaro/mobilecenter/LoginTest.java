package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.DialogInterface;

import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.gui.ScrRegistration;

import org.junit.Test;

import stubs.host.Host;

public class LoginTest extends AppTestCase {

	@Test
	public void loginChecksTheFieldsAndTheCredentials() {
		registerDevice();
		logIn("", "admin123", false);
		assertEquals(text(R.string.msg_enter_username), waitForAlert());
		answer(DialogInterface.BUTTON_POSITIVE);
		logIn("admin", "", false);
		assertEquals(text(R.string.msg_enter_password), waitForAlert());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count("Login"));

		logIn("admin", "wrong", false);
		assertEquals(text(R.string.msg_invalid_credentials), waitForAlert());
		answer(DialogInterface.BUTTON_POSITIVE);

		logIn("admin", "admin123", false);
		waitForScreen(ScrHome.class);
		assertEquals(1, count("GetCameraList"));
	}

	@Test
	public void savedCredentialsLogInAtTheNextStart() {
		logInRemembered();
		int logins = count("Login");

		Host.launch();
		waitForScreen(ScrHome.class);
		assertEquals(logins + 1, count("Login"));
		assertEquals("admin", last("Login").optString("userName"));
	}

	@Test
	public void aRemovedDeviceGoesBackToRegistrationAtStart() {
		logInRemembered();
		server.unregisterDevice(last("Register").optString("UID"));

		Host.launch();
		waitForScreen(ScrRegistration.class);
		String deregistered = text(R.string.msg_device_deregistered);
		assertTrue(waitForAlert(), waitForAlert().startsWith(deregistered.substring(0, deregistered.indexOf("%s"))));
	}

	@Test
	public void otherErrorsAtStartOpenLoginWithTheMessage() {
		logInRemembered();
		server.stop();

		Host.launch();
		waitForScreen(ScrLogin.class);
		assertEquals(text(R.string.msg_server_not_reachable), waitForAlert());
	}
}
