/*
 * Logs in, opens the Cameras tab, then simulates the loss of Wi-Fi and mobile data through
 * Robolectric shadows and a connectivity broadcast. The open screen must show the no-connectivity
 * alert. A refresh must show it again without any new request reaching the stub server.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.altaro.mobilecenter.gui.ScrSiteDetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.host.Host;

public class NoConnectivityTest extends AppTestCase {

	@Test
	public void whenTheNetworkGoesTheOpenScreenSaysSoAndServerCallsFailFast() {
		loginAs("admin", "admin123");
		tab(2);
		assertTrue(tabScreen() instanceof ScrSiteDetails);

		networkGone();
		assertEquals(text(R.string.msg_no_internet_connectivity), waitForAlert());
		Host.back();
		// Back dismisses the alert, leaving none shown.
		assertNull(alert());

		// Requests are counted before the refresh; an equal count afterwards means the refresh
		// stopped before sending.
		long requests = server.requests().size();
		menu(R.id.menu_item_refresh);
		assertEquals(text(R.string.msg_no_internet_connectivity), waitForAlert());
		assertEquals("no request reached the server", requests, server.requests().size());
	}

	/** Wi-Fi and mobile data drop; the phone broadcasts the connectivity change. */
	private static void networkGone() {
		Context context = RuntimeEnvironment.getApplication();
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			// Both network types get disconnected info with subtype 0 and availability false.
			connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		// With no active network, connectivity checks that read the active network see the phone
		// as offline.
		connectivity.setActiveNetworkInfo(null);
		// The broadcast tells listeners about the change, and the idle lets it be delivered.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Host.idle(300);
	}
}
