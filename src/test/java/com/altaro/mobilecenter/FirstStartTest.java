/*
 * Launches the app twice. The first launch shows the terms and, once they are accepted,
 * registration. The second launch goes straight to registration, so the acceptance must last
 * between launches.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import com.altaro.mobilecenter.gui.GUIEngine;
import com.altaro.mobilecenter.gui.ScrRegistration;
import com.altaro.mobilecenter.gui.ScrTermsAndConditions;

import org.junit.Test;

import stubs.host.Host;

public class FirstStartTest extends AppTestCase {

	@Test
	public void acceptedTermsAreNotShownAgain() {
		assertTrue(Host.launch() instanceof GUIEngine);
		waitForScreen(ScrTermsAndConditions.class);
		click(R.id.btn_accept);
		waitForScreen(ScrRegistration.class);

		assertTrue(Host.launch() instanceof GUIEngine);
		waitForScreen(ScrRegistration.class);
	}
}
