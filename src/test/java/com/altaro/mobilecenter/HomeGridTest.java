/*
 * Fills two cells of the home tab's default 2×2 grid, turns sound on in one and pauses the other,
 * then exits and logs in again. It checks that the same cameras come back in the same cells with
 * the same video and audio states, and that the untouched cell stays empty. The private helpers
 * read each cell's controller through player.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import com.altaro.mobilecenter.gui.IVCameraPlayerController;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrSiteDetails;

import android.view.View;

import org.junit.Test;

import stubs.host.Host;

public class HomeGridTest extends AppTestCase {

	@Test
	public void pickedCamerasPlayInTheDefaultViewAndComeBackAtTheNextLogin() {
		loginAs("admin", "admin123");
		assertTrue(Host.shown() instanceof ScrCreateViewBlankGrid);
		assertEquals("2×2 grid of empty cells", View.VISIBLE, view(R.id.image_view_2_2_six).getVisibility());

		click(R.id.image_view_1_1_six);
		// The picker is the camera screen opened with the "ADD CAMERA" extra set to true.
		assertTrue("camera picker", waitForScreen(ScrSiteDetails.class).getIntent().getBooleanExtra("ADD CAMERA", false));
		tapRow(R.id.lv_camera_list, "Lobby PTZ");
		assertTrue("Lobby PTZ plays", Host.waitFor(() -> playing(R.id.two_x_two_camera1), 10000));
		pickCamera(R.id.image_view_1_2_six, "Parking");
		assertTrue("Parking plays", Host.waitFor(() -> playing(R.id.two_x_two_camera2), 10000));
		// Sound on for cell 1 and pause for cell 2 give the two states asserted below: Lobby PTZ
		// with video and audio on, Parking with both off.
		click(R.id.sound_btn_1);
		click(R.id.pause_btn_2);
		assertState("Lobby PTZ", true, true, R.id.two_x_two_camera1);
		assertState("Parking", false, false, R.id.two_x_two_camera2);

		tab(1);
		exitApp();
		loginAs("admin", "admin123");
		tab(0);
		Host.idle(1000);
		assertTrue("Home tab shown", Host.shown() instanceof ScrCreateViewBlankGrid);

		assertState("Lobby PTZ", true, true, R.id.two_x_two_camera1);
		assertState("Parking", false, false, R.id.two_x_two_camera2);
		// Cell 3 was never filled, so it has no camera, and the empty placeholder at row 2, column
		// 1 is still visible.
		assertNull(player(R.id.two_x_two_camera3).getCamera());
		assertEquals(View.VISIBLE, view(R.id.image_view_2_1_six).getVisibility());
	}

	private static boolean playing(int id) {
		// The null check comes first because the polling wait calls this before a cell's
		// controller may exist.
		return player(id) != null && player(id).getVideoPlayingStatus();
	}

	/**
	 * Asserts that one cell holds the named camera with the given video and audio flags; the
	 * messages name the camera, so a failure points at its cell.
	 */
	private static void assertState(String camera, boolean video, boolean audio, int id) {
		IVCameraPlayerController cell = player(id);
		assertNotNull(camera + " in its cell", cell.getCamera());
		assertEquals(camera, cell.getCamera().getCameraName());
		assertEquals(camera + " video", video, cell.getVideoPlayingStatus());
		assertEquals(camera + " audio", audio, cell.getAudioPlayingStatus());
	}
}
