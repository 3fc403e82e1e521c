/*
 * Drives the tiles of the Home tab's 2×2 live grid, with two cameras added by the setup method.
 * Pausing must keep a tile stopped across a tab switch, and close must empty a cell for good. Play
 * must work again after a saved grid had a tile added and closed, and a tap must show a tile's
 * bars only for a while. playing() and bitmap() read frames from a tile's surface, and every wait
 * is bounded by Host.waitFor.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.view.View;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;

import org.junit.Before;
import org.junit.Test;

import stubs.host.Host;

/** Play / pause, close and the bars of the tiles of the Home tab's live grid. */
public class TileControlsTest extends AppTestCase {

	private ScrHome home;
	private ScrCreateViewBlankGrid grid;
	private CameraPlayerView lobby;
	private CameraPlayerView parking;

	@Before
	public void twoCamerasOnHome() {
		home = loginAs("admin", "admin123");
		addToHomeGrid(home, R.id.image_view_1_1_six, "Lobby PTZ");
		// The second call returns the grid now holding both cameras: cell 1_1 plays in camera1 and
		// cell 1_2 in camera2.
		grid = addToHomeGrid(home, R.id.image_view_1_2_six, "Parking");
		lobby = grid.findViewById(R.id.two_x_two_camera1);
		parking = grid.findViewById(R.id.two_x_two_camera2);
		assertTrue("no frames on the tiles", Host.waitFor(() -> playing(lobby) && playing(parking), 10000));
	}

	@Test
	public void pauseStopsTheTileForGoodAndPlayStartsIt() {
		lobby.findViewById(R.id.pause_btn_1).performClick();
		Host.idle(500);
		assertFalse("paused tile still shows video", playing(lobby));
		assertTrue(playing(parking));

		// leave the Home tab and come back: the paused tile stays paused, the other plays on
		home.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		Host.idle(300);
		home.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
		// A full second lets any restart of the tiles on return take place before the check.
		Host.idle(1000);
		assertFalse("paused tile restarted", playing(lobby));
		assertTrue(playing(parking));

		// The pause button toggles, so a second click plays again.
		lobby.findViewById(R.id.pause_btn_1).performClick();
		assertTrue("play did not restart the video", Host.waitFor(() -> playing(lobby), 10000));
	}

	@Test
	public void closeOnHomeEmptiesTheCell() {
		// The tap shows the bars that hold the close button, which is clicked only once it is
		// shown.
		tap(lobby.getSurfaceView());
		View close = lobby.findViewById(R.id.close_btn_1);
		assertTrue("no close button on the bars", Host.waitFor(() -> close.isShown(), 2000));
		close.performClick();
		Host.idle(500);
		assertNull(bitmap(lobby.getSurfaceView()));
		// The closed player is GONE, and the cell's own picker image shows again in its place.
		assertEquals(View.GONE, lobby.getVisibility());
		assertEquals(View.VISIBLE, grid.findViewById(R.id.image_view_1_1_six).getVisibility());

		home.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		Host.idle(300);
		home.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
		Host.idle(1000);
		assertEquals("closed cell came back", View.GONE, lobby.getVisibility());
		assertNull(bitmap(lobby.getSurfaceView()));
		assertTrue(playing(parking));
	}

	@Test
	public void aTileOfTheSavedGridPlaysAfterATileAddedToItIsClosed() {
		// the grid comes back from the saved layout with the lobby paused; a camera is added and closed again
		lobby.findViewById(R.id.pause_btn_1).performClick();
		// The old views belong to the finished activity, so grid and lobby are looked up again in
		// the Home tab's current activity.
		exitApp();
		home = loginAs("admin", "admin123");
		grid = (ScrCreateViewBlankGrid) home.getLocalActivityManager().getCurrentActivity();
		lobby = grid.findViewById(R.id.two_x_two_camera1);
		pickCamera(R.id.image_view_2_1_six, "Warehouse", "Dock");
		// Cell 2_1 of the 2×2 grid is number (2−1)×2+1 = 3, hence two_x_two_camera3 and
		// close_btn_3.
		CameraPlayerView dock = grid.findViewById(R.id.two_x_two_camera3);
		assertTrue("no frames on the added tile", Host.waitFor(() -> playing(dock), 10000));
		tap(dock.getSurfaceView());
		View close = dock.findViewById(R.id.close_btn_3);
		assertTrue("no close button on the bars", Host.waitFor(() -> close.isShown(), 2000));
		close.performClick();
		Host.idle(500);

		lobby.findViewById(R.id.pause_btn_1).performClick();
		assertTrue("play did not bring frames to the saved tile", Host.waitFor(() -> playing(lobby), 10000));
	}

	@Test
	public void singleTapShowsTheTileBarsThenTheyHide() {
		View top = lobby.findViewById(R.id.top_layout_1);
		View bottom = lobby.findViewById(R.id.bottom_layout_1);
		assertNotEquals(View.VISIBLE, top.getVisibility());
		tap(lobby.getSurfaceView());
		assertTrue("a tap did not show the bars",
				Host.waitFor(() -> top.getVisibility() == View.VISIBLE && bottom.getVisibility() == View.VISIBLE, 2000));
		// Only the tapped tile shows its bars; the other tile's top bar must stay hidden.
		assertNotEquals("the other tile's bars", View.VISIBLE, parking.findViewById(R.id.top_layout_2).getVisibility());
		// The bars must hide on their own within 8 seconds.
		assertTrue("the bars did not hide again",
				Host.waitFor(() -> top.getVisibility() != View.VISIBLE && bottom.getVisibility() != View.VISIBLE, 8000));
	}
}
