/*
 * Checks that opening a saved view from the views tab plays each picked camera in its own cell and
 * leaves an unpicked cell empty. It also checks that the list puts the most recently created or
 * opened view first. Host.idle pauses separate the steps so that the views' times differ.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;

import org.junit.Test;

import stubs.host.Host;

public class PlayViewTest extends AppTestCase {

	@Test
	public void tappedViewPlaysItsCamerasAndMovesToTheTopOfTheList() {
		loginAs("admin", "admin123");
		tab(1);
		createView("Yard", R.id.iv_grid6);          // 2×2
		pickCamera(R.id.image_view_1_1_six, "Lobby PTZ");
		pickCamera(R.id.image_view_2_2_six, "Parking");
		saveView();
		Host.idle(1100);                            // the list orders by the second
		createView("Dock", R.id.iv_grid1);          // 1×1
		pickCamera(R.id.image_view_1_1_one, "Warehouse", "Dock");
		saveView();
		assertEquals(" (2)", ((TextView) view(R.id.tv_noOfViews)).getText().toString());
		assertEquals("newest first", 0, row(R.id.lv_viewList, "Dock"));
		Host.idle(1100);                            // the list orders by the second

		tapRow(R.id.lv_viewList, "Yard");
		waitForScreen(ScrCreateViewBlankGrid.class);
		// Yard is a 2×2 grid numbered row by row, so cell 1_1 plays in camera1 and cell 2_2 in
		// camera (2−1)×2+2 = 4, while camera2 stays empty.
		assertTrue("Lobby PTZ plays", Host.waitFor(() -> playing(R.id.two_x_two_camera1, "Lobby PTZ"), 10000));
		assertTrue("Parking plays", Host.waitFor(() -> playing(R.id.two_x_two_camera4, "Parking"), 10000));
		assertNull(player(R.id.two_x_two_camera2).getCamera());

		Host.back();
		waitForScreen(ScrHome.class);
		assertEquals("last opened first", 0, row(R.id.lv_viewList, "Yard"));
		assertEquals(1, row(R.id.lv_viewList, "Dock"));
	}
}
