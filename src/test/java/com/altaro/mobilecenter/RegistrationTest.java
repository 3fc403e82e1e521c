package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.DialogInterface;

import com.altaro.mobilecenter.core.ServerMasterController;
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
		assertFalse(SettingsManager.getInstance().getName().isEmpty());
		List<?> services = ServerMasterController.getInstance().getAvailableServerUrls();
		assertEquals(1, services.size());
		assertEquals("Office", ((ServerInfo) services.get(0)).getName());
		assertEquals(server.getUrl(), ((ServerInfo) services.get(0)).getUrl());
	}
}
