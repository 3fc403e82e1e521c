package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import com.altaro.mobilecenter.gui.GUIEngine;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.gui.ScrRegistration;
import com.altaro.mobilecenter.gui.ScrTermsAndConditions;

import org.junit.Test;

import stubs.host.Host;

public class FirstStartTest extends AppTestCase {

	@Test
	public void splashOpensTermsThenRegistrationLoginAndHome() {
		assertTrue(Host.launch() instanceof GUIEngine);
		waitForScreen(ScrTermsAndConditions.class);
		click(R.id.btn_accept);
		waitForScreen(ScrRegistration.class);
		click(R.id.add_service);
		System.out.println(Host.screen());
		type(R.id.et_service_name, "Office");
		type(R.id.et_url, server.getUrl());
		click(R.id.btn_done);
		waitForScreen(ScrLogin.class);
		System.out.println(Host.screen());
		type(R.id.et_username, "admin");
		type(R.id.et_password, "admin123");
		click(R.id.btn_login);
		waitForScreen(ScrHome.class);
		Host.idle(2000);
		System.out.println(Host.screen());
	}
}
