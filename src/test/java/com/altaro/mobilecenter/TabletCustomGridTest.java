package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubs.host.Host;

@Config(qualifiers = "xlarge-port-mdpi")
public class TabletCustomGridTest extends AppTestCase {

	@Test
	public void customGridOfThreeRowsAndFourColumnsIsEditedAndPlayed() {
		loginAs("admin", "admin123");
		tab(1);
		createView("Wall", R.id.btn_incr_row, R.id.btn_incr_row,                 // 3 rows
				R.id.btn_incr_col, R.id.btn_incr_col, R.id.btn_incr_col);        // 4 columns
		pickCamera(R.id.image_view_2_3_twelve, "Parking");
		saveView();

		tapRow(R.id.lv_viewList, "Wall");
		waitForScreen(ScrCreateViewBlankGrid.class);
		assertTrue("Parking plays in row 2, column 3",
				Host.waitFor(() -> playing(R.id.three_x_four_camera7, "Parking"), 10000));
	}
}
