/*
 * Fills two home-grid tiles, confirms that the FPS label is hidden, then turns on debug mode on
 * the settings tab with the debug password and goes back to the same home screen. It then waits
 * for each tile to show an FPS count and a stream configuration caption. The tile views are
 * captured before settings open and read again after Back, so the test relies on the home grid
 * keeping those view objects.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrOtherSettings;
import com.altaro.mobilecenter.gui.ScrSettingsTabs;

import org.junit.Test;

import stubs.host.Host;

/** Debug mode (Settings › Other Settings, with its password) shows each tile's FPS and stream configuration. */
public class DebugOverlayTest extends AppTestCase {

	@Test
	public void debugModeShowsFpsAndStreamConfigurationOnEachTile() {
		ScrHome home = loginAs("admin", "admin123");
		addToHomeGrid(home, R.id.image_view_1_1_six, "Lobby PTZ");
		ScrCreateViewBlankGrid grid = addToHomeGrid(home, R.id.image_view_1_2_six, "Parking");
		CameraPlayerView lobby = grid.findViewById(R.id.two_x_two_camera1);
		CameraPlayerView parking = grid.findViewById(R.id.two_x_two_camera2);
		// The idle lets both tiles start before the hidden FPS label is checked.
		Host.idle(1500);
		assertNotEquals("FPS without debug mode", View.VISIBLE, lobby.getFpsTextView().getVisibility());

		chooseMenuItem(home, R.id.itm_settings);
		ScrSettingsTabs settings = waitForScreen(ScrSettingsTabs.class);
		// Tab 1 of the settings tab host is Other Settings; its activity is reached through the
		// local activity manager.
		settings.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		Host.idle(200);
		ScrOtherSettings other = (ScrOtherSettings) settings.getLocalActivityManager().getCurrentActivity();
		other.findViewById(R.id.cb_debug_mode).performClick();
		Host.idle(200);
		// Ticking debug mode opens a password dialog, and the positive button submits it.
		type(R.id.et_password_dialog, "iv123");
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.back();
		assertSame(home, waitForScreen(ScrHome.class));

		for (CameraPlayerView tile : new CameraPlayerView[] {lobby, parking}) {
			TextView fps = tile.getFpsTextView();
			// The FPS text must be a positive integer followed by " fps", so a reading of 0 keeps
			// the wait failing.
			assertTrue("no FPS on a tile: " + Host.screen(), Host.waitFor(() -> fps.getVisibility() == View.VISIBLE
					&& fps.getText().toString().matches("[1-9][0-9]* fps"), 5000));
			TextView caption = tile.findViewById(tile == lobby ? R.id.camera_details_1 : R.id.camera_details_2);
			// The caption is the camera name, a newline, then a parenthesised configuration such
			// as "(E1-S2-A0)", with one digit after each of E, S and A.
			assertTrue("no stream configuration: " + caption.getText(),
					Host.waitFor(() -> caption.getText().toString().matches("(Lobby PTZ|Parking)\n\\(E\\d-S\\d-A\\d\\)"), 5000));
		}
	}
}
