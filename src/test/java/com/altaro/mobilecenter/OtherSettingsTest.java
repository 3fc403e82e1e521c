/*
 * Exercises the Other Settings tab for two users on one phone. The first test ticks screen lock
 * and picks UDP. It checks that the keep-screen-on flag is cleared on both open windows, that both
 * choices come back for the same user, that another user sees the defaults, and what the database
 * holds for admin. The second test follows the debug-mode password dialog: a wrong password alerts
 * and asks again, Cancel leaves the box unticked, and the right password turns it on.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.gui.ScrRegistration;
import com.altaro.mobilecenter.gui.ScrOtherSettings;
import com.altaro.mobilecenter.gui.ScrSettingsTabs;

import java.util.Arrays;

import org.junit.Test;

import stubs.host.Host;

public class OtherSettingsTest extends AppTestCase {

	@Test
	public void screenLockClearsKeepScreenOnAndItAndTheTransportAreReadBackPerUser() throws Exception {
		ScrHome home = loginAs("admin", "admin123");
		ScrSettingsTabs settings = openOtherSettings();
		// Before the lock is set, both the home window and the settings window keep the screen on.
		assertTrue(keepsScreenOn(home));
		assertTrue(keepsScreenOn(settings));
		assertFalse(checkBox(R.id.cb_screen_lock).isChecked());
		assertTrue(radio(R.id.radio_tcp).isChecked());

		click(R.id.cb_screen_lock);
		// The flag is cleared on the home screen that is already open, not only on the settings
		// screen.
		assertFalse(keepsScreenOn(home));
		assertFalse(keepsScreenOn(settings));
		click(R.id.radio_udp);

		Host.back();
		Host.waitForScreen(ScrHome.class, 5000);
		assertSame(home, screen());
		openOtherSettings();
		// Going back and reopening shows both choices kept within the same session.
		assertTrue(checkBox(R.id.cb_screen_lock).isChecked());
		assertTrue(radio(R.id.radio_udp).isChecked());

		// another user on this phone has his own settings
		ScrHome operatorHome = restartAndLogIn("operator", "operator123");
		openOtherSettings();
		assertFalse(checkBox(R.id.cb_screen_lock).isChecked());
		assertTrue(radio(R.id.radio_tcp).isChecked());
		assertTrue(keepsScreenOn(operatorHome));

		// reading the admin's settings back at his login keeps his lock and UDP (2) stored
		restartAndLogIn("admin", "admin123");
		openOtherSettings();
		assertTrue(checkBox(R.id.cb_screen_lock).isChecked());
		assertTrue(radio(R.id.radio_udp).isChecked());
		// The join picks admin's settings row by user name, and exactly one such row is expected.
		assertEquals(Arrays.asList("1|2"), query("SELECT s.isScreenLock, s.TransportProtocol FROM USER_SETTINGS s"
				+ " JOIN USER u ON s.UserId = u.UserId WHERE u.UserName = 'admin'"));
	}

	@Test
	public void debugModeAsksThePasswordAgainWhenWrongCancelUnticksAndTheRightOneTurnsItOn() {
		ScrHome home = loginAs("admin", "admin123");
		openOtherSettings();

		click(R.id.cb_debug_mode);
		assertNotNull("password dialog", view(R.id.et_password_dialog));
		type(R.id.et_password_dialog, "iv12");
		answer(DialogInterface.BUTTON_POSITIVE);
		// The wrong password "iv12" gives the invalid-credentials alert, and dismissing it brings
		// the dialog back.
		assertEquals(text(R.string.lbl_invalid_credentials), alert());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNotNull("password dialog again", view(R.id.et_password_dialog));
		// Cancel on the repeated dialog leaves debug mode off.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(checkBox(R.id.cb_debug_mode).isChecked());

		click(R.id.cb_debug_mode);
		type(R.id.et_password_dialog, "iv123");
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.back();
		Host.waitForScreen(ScrHome.class, 5000);
		assertSame(home, screen());
		openOtherSettings();
		assertTrue(checkBox(R.id.cb_debug_mode).isChecked());
	}

	/**
	 * Restarts the app and logs in as the given user, whether the login screen or the registration
	 * screen comes up first.
	 */
	private ScrHome restartAndLogIn(String user, String password) throws Exception {
		restartApp();
		// without Remember me the start ends on the login screen, through the services list or not
		Host.waitFor(() -> screen() instanceof ScrLogin || screen() instanceof ScrRegistration, 20000);
		if (screen() instanceof ScrRegistration) {
			// On registration, the row for the stub server's URL is tapped to go on to the login
			// screen.
			tapRow(R.id.lv_service_list, server.getUrl());
		}
		waitForScreen(ScrLogin.class);
		Host.idle(500);
		// Any alert left on the login screen is dismissed with the positive button before typing.
		if (alert() != null) {
			answer(DialogInterface.BUTTON_POSITIVE);
		}
		type(R.id.et_username, user);
		type(R.id.et_password, password);
		click(R.id.btn_login);
		ScrHome home = waitForScreen(ScrHome.class);
		Host.idle(500);
		return home;
	}

	private static ScrSettingsTabs openOtherSettings() {
		menu(R.id.itm_settings);
		ScrSettingsTabs settings = waitForScreen(ScrSettingsTabs.class);
		tab(1);
		assertTrue(tabScreen() instanceof ScrOtherSettings);
		return settings;
	}

	private static boolean keepsScreenOn(Activity activity) {
		// Tests only the FLAG_KEEP_SCREEN_ON bit of the window's layout flags, whatever other
		// flags are set.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	private static CheckBox checkBox(int id) {
		return (CheckBox) view(id);
	}

	private static RadioButton radio(int id) {
		return (RadioButton) view(id);
	}
}
