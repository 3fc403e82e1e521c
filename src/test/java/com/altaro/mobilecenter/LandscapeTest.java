/*
 * Starts Lobby PTZ in the first home-grid tile, turns the device to landscape, and checks that the
 * same tile object plays again within ten seconds.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;

import org.junit.Test;

import stubs.host.Host;

public class LandscapeTest extends AppTestCase {

	@Test
	public void homeGridCameraPlaysOnWhenThePhoneIsTurnedSideways() {
		ScrHome home = loginAs("admin", "admin123");
		ScrCreateViewBlankGrid grid = addToHomeGrid(home, R.id.image_view_1_1_six, "Lobby PTZ");
		CameraPlayerView tile = grid.findViewById(R.id.two_x_two_camera1);
		assertTrue(Host.waitFor(() -> playing(tile), 10000));

		Host.turn("+land");
		// The tile captured before the turn is polled again, so the check is on the view that
		// existed before rotation.
		assertTrue("the tile stopped when the phone was turned", Host.waitFor(() -> playing(tile), 10000));
	}
}
