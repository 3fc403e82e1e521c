/*
 * Covers registering the device with a service URL and managing saved services. URLs are checked
 * before any Register request, and services are added, renamed and deleted in settings. A deleted
 * service's users and their settings must go with it. The tests also cover a server whose
 * certificate the phone does not trust, a second registration once the server has forgotten the
 * device, and row names after scrolling. Request counts per operation and direct database queries
 * confirm what the screens alone do not show.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.core.ServerMasterController;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrSettingsTabs;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.gui.ScrRegistration;
import com.altaro.mobilecenter.gui.ScrTermsAndConditions;
import com.altaro.mobilecenter.layout.ServerInfo;
import com.altaro.mobilecenter.layout.SettingsManager;

import java.util.List;

import org.junit.Test;

import stubs.host.Host;

public class RegistrationTest extends AppTestCase {

	@Test
	public void onlyAnHttpsUrlRegistersTheDevice() {
		Host.launch();
		waitForScreen(ScrTermsAndConditions.class);
		click(R.id.btn_accept);
		waitForScreen(ScrRegistration.class);

		addService("Office", "https://");
		assertEquals(text(R.string.msg_please_enter_url), waitForAlert());
		answer(DialogInterface.BUTTON_POSITIVE);
		type(R.id.et_url, server.getUrl().replace("https", "http"));
		click(R.id.btn_done);
		assertEquals(text(R.string.msg_url_not_in_proper_format), waitForAlert());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, count("Register"));

		type(R.id.et_url, server.getUrl());
		click(R.id.btn_done);
		waitForScreen(ScrLogin.class);
		assertEquals(1, count("Register"));
		// After registration a non-empty name is stored, and the single service keeps the typed
		// name and the exact URL.
		assertFalse(SettingsManager.getInstance().getName().isEmpty());
		List<?> services = ServerMasterController.getInstance().getAvailableServerUrls();
		assertEquals(1, services.size());
		assertEquals("Office", ((ServerInfo) services.get(0)).getName());
		assertEquals(server.getUrl(), ((ServerInfo) services.get(0)).getUrl());
	}

	@Test
	public void servicesAreAddedEditedAndDeletedInSettings() {
		registerService();
		// The request count is taken first, since adding, renaming and deleting services must send
		// nothing, and it is compared at the end.
		int requests = server.requests().size();
		menu(R.id.itm_settings);
		waitForScreen(ScrSettingsTabs.class);

		addService("Backup", "https://backup.example.com");
		assertNotEquals(-1, row(R.id.lv_service_list, "Backup"));
		longPress(R.id.lv_service_list, "Backup", R.id.cmi_edit);
		type(R.id.et_service_name, "Spare");
		click(R.id.btn_done);
		assertEquals(-1, row(R.id.lv_service_list, "Backup"));
		assertNotEquals(-1, row(R.id.lv_service_list, "Spare"));

		longPress(R.id.lv_service_list, "Spare", R.id.cmi_delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(-1, row(R.id.lv_service_list, "Spare"));
		// Once Backup, renamed Spare, is deleted, only the registered Office service is left.
		assertEquals(1, ServerMasterController.getInstance().getAvailableServerUrls().size());
		assertEquals(requests, server.requests().size());
	}

	@Test
	public void deletingAServiceDeletesItsUsersAndTheirSettings() {
		registerService();
		menu(R.id.itm_settings);
		waitForScreen(ScrSettingsTabs.class);
		addService("Office by name", server.getUrl().replace("127.0.0.1", "localhost"));
		tapRow(R.id.lv_service_list, "Office by name");
		waitForAlert();
		answer(DialogInterface.BUTTON_POSITIVE);
		// operator logs in through the second service, which creates exactly one USER_SETTINGS
		// row.
		logIn("operator", "operator123", false);
		waitForScreen(ScrHome.class);
		assertEquals(1, query("SELECT UserId FROM USER_SETTINGS").size());

		menu(R.id.itm_settings);
		waitForScreen(ScrSettingsTabs.class);
		// Switching back to Office leads to the login screen, so Office by name is no longer the
		// service in use when it is deleted.
		tapRow(R.id.lv_service_list, "Office");
		waitForAlert();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForScreen(ScrLogin.class);
		menu(R.id.itm_settings);
		waitForScreen(ScrSettingsTabs.class);
		longPress(R.id.lv_service_list, "Office by name", R.id.cmi_delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		// After the delete, both the USER and USER_SETTINGS tables must be empty.
		assertEquals(List.of(), query("SELECT UserName FROM USER"));
		assertEquals(List.of(), query("SELECT UserId FROM USER_SETTINGS"));
	}

	@Test
	public void aServerWhoseCertificateThePhoneDoesNotTrustIsNotReached() throws Exception {
		// Without certificates, trust() installs an empty trust store, so no HTTPS server is
		// trusted: the app must say the host cannot be found, and the server must log no request.
		Host.trust();
		Host.launch();
		waitForScreen(ScrTermsAndConditions.class);
		click(R.id.btn_accept);
		waitForScreen(ScrRegistration.class);
		addService("Office", server.getUrl());
		assertEquals(text(R.string.msg_can_not_find_host), waitForAlert());
		assertEquals(List.of(), server.requests());
	}

	@Test
	public void aSavedServiceWhereTheDeviceIsKnownOpensLogin() {
		registerService();
		String other = server.getUrl().replace("127.0.0.1", "localhost");
		menu(R.id.itm_settings);
		waitForScreen(ScrSettingsTabs.class);
		addService("Office by name", other);

		tapRow(R.id.lv_service_list, "Office by name");
		// The confirmation text is the SetServerUrl string with $ replaced by the chosen URL.
		assertEquals(text(R.string.SetServerUrl).replace("$", other), waitForAlert());
		answer(DialogInterface.BUTTON_POSITIVE);
		waitForScreen(ScrLogin.class);
		// The device is already known, so only IsRegistered is sent, the Register from setup stays
		// the only one, and the new URL becomes the one in use.
		assertEquals(1, count("IsRegistered"));
		assertEquals(1, count("Register"));
		assertEquals(other, CoreFacade.getInstance().getServerUrl());
	}

	@Test
	public void aSavedServiceWithoutTheDeviceRegistersItAgain() {
		registerService();
		// The server forgets the device whose UID came in the last Register body, so the next
		// login leads back to the registration screen.
		server.unregisterDevice(last("Register").optString("UID"));
		logIn("admin", "admin123", false);
		waitForScreen(ScrRegistration.class);
		answer(DialogInterface.BUTTON_POSITIVE);

		tapRow(R.id.lv_service_list, "Office");
		waitForScreen(ScrLogin.class);
		// Tapping Office asks IsRegistered once, finds the device unknown and sends a second
		// Register.
		assertEquals(1, count("IsRegistered"));
		assertEquals(2, count("Register"));
		logIn("admin", "admin123", false);
		waitForScreen(ScrHome.class);
	}

	@Test
	public void aScrolledServiceListShowsEveryName() {
		registerService();
		menu(R.id.itm_settings);
		waitForScreen(ScrSettingsTabs.class);
		// A service with an empty name and twelve more make the list long enough to scroll.
		addService("", "https://unnamed.example.com");
		for (int i = 1; i <= 12; i++) {
			addService("Spare " + i, "https://spare" + i + ".example.com");
		}
		ListView list = (ListView) view(R.id.lv_service_list);
		// Scrolling by one list height lays out rows below the first screenful; the first visible
		// position must pass 1, and every row shown must have a VISIBLE name view.
		list.scrollListBy(list.getHeight());
		Host.idle(300);
		assertTrue(list.getFirstVisiblePosition() > 1);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.tv_service_name);
			assertEquals(name.getText() + " shown", View.VISIBLE, name.getVisibility());
		}
	}
}
