/*
 * Checks the login screen in the order empty user name, empty password, wrong password, then
 * success. The empty fields are refused without any Login request reaching the server. A
 * successful login fetches the camera list exactly once.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.DialogInterface;

import com.altaro.mobilecenter.gui.ScrHome;

import org.junit.Test;

public class LoginTest extends AppTestCase {

	@Test
	public void loginChecksTheFieldsAndTheCredentials() {
		registerService();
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
}
