/*
 * Covers the two ways to watch a camera full screen: tapping it in the camera list, and
 * double-tapping a tile of the home grid. Each checks the full-screen view mode value 3 and that
 * the single 1×1 player gets video. Back must return to the same home screen on the tab the action
 * started from, and after a double-tap the grid's tiles must play again.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.view.View;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.IVImageView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;

import org.junit.Test;

import stubs.host.Host;

public class LiveVideoTest extends AppTestCase {

	@Test
	public void tapOnCameraWatchesItFullScreenAndBackReturns() {
		ScrHome home = loginAs("admin", "admin123");
		ScrCreateViewBlankGrid grid = watchFullScreen(home, "Parking");
		// viewMode is static, so it reflects the most recently opened grid screen.
		assertEquals("full-screen mode", 3, ScrCreateViewBlankGrid.viewMode);
		CameraPlayerView player = grid.findViewById(R.id.one_x_one_camera1);
		IVImageView image = player.getSurfaceView();
		// A non-null bitmap on the surface shows that a frame was decoded, beyond the playing flag
		// alone.
		assertTrue("no frames reach the tile", Host.waitFor(() -> bitmap(image) != null && playing(player), 10000));
		Host.back();
		assertSame(home, waitForScreen(ScrHome.class));
		// Back lands on the Cameras tab, where the tap started.
		assertEquals("tabCameras", home.getTabHost().getCurrentTabTag());
	}

	@Test
	public void doubleTapOnATileWatchesItFullScreenAndBackRestoresTheGrid() {
		ScrHome home = loginAs("admin", "admin123");
		addToHomeGrid(home, R.id.image_view_1_1_six, "Lobby PTZ");
		ScrCreateViewBlankGrid grid = addToHomeGrid(home, R.id.image_view_1_2_six, "Parking");
		CameraPlayerView lobby = grid.findViewById(R.id.two_x_two_camera1);
		CameraPlayerView parking = grid.findViewById(R.id.two_x_two_camera2);
		assertTrue(Host.waitFor(() -> playing(lobby) && playing(parking), 10000));

		doubleTap(parking.getSurfaceView());
		ScrCreateViewBlankGrid full = waitForScreen(ScrCreateViewBlankGrid.class);
		// Full screen is a new grid screen instance, not the home grid reused.
		assertNotSame(grid, full);
		assertEquals("full-screen mode", 3, ScrCreateViewBlankGrid.viewMode);
		CameraPlayerView shown = full.findViewById(R.id.one_x_one_camera1);
		assertTrue("no video full screen", Host.waitFor(() -> playing(shown), 10000));
		assertEquals("Parking", shown.getController().getCamera().getCameraName());
		// Lobby PTZ must be stopped while Parking is shown full screen.
		assertFalse("the other tile plays on behind", playing(lobby));

		Host.back();
		assertSame(home, waitForScreen(ScrHome.class));
		assertEquals("tabHome", home.getTabHost().getCurrentTabTag());
		assertEquals(View.VISIBLE, lobby.getVisibility());
		assertEquals(View.VISIBLE, parking.getVisibility());
		// Both tiles must start again after Back, within ten seconds.
		assertTrue("the grid's tiles did not play again", Host.waitFor(() -> playing(lobby) && playing(parking), 10000));
	}

}
