/*
 * Runs on an extra-large portrait screen and checks custom grid sizes. A 3×4 grid built with the
 * increment buttons must play a camera in the picked cell. Empty or out-of-range row and column
 * counts must leave the grid as it was.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.altaro.mobilecenter.gui.ScrCreateNewView;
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

		// Cell 2_3 of a four-column grid is number (2−1)×4+3 = 7, hence three_x_four_camera7.
		tapRow(R.id.lv_viewList, "Wall");
		waitForScreen(ScrCreateViewBlankGrid.class);
		assertTrue("Parking plays in row 2, column 3",
				Host.waitFor(() -> playing(R.id.three_x_four_camera7, "Parking"), 10000));
	}

	@Test
	public void anEmptyOrOutOfRangeCountChangesNothing() {
		loginAs("admin", "admin123");
		tab(1);
		click(R.id.btn_create_view);
		waitForScreen(ScrCreateNewView.class);
		type(R.id.et_custom_row, "");
		click(R.id.btn_incr_row);
		click(R.id.btn_decr_row);
		// Turning the screen and back checks that the empty row field stays empty across the
		// configuration change.
		Host.turn("+land");
		assertEquals("", ((EditText) view(R.id.et_custom_row)).getText().toString());
		Host.turn("+port");
		type(R.id.et_view_name, "Yard");
		type(R.id.et_custom_row, "7");
		click(R.id.btn_incr_col);                                               // 7 rows, 2 columns
		click(R.id.btn_create_view);
		Host.idle(200);
		// Seven rows are out of range, so Create must leave the user on ScrCreateNewView.
		assertTrue("no grid of 7 rows", screen() instanceof ScrCreateNewView);
		type(R.id.et_custom_row, "2");                                          // 2 rows, 2 columns
		click(R.id.btn_create_view);
		waitForScreen(ScrCreateViewBlankGrid.class);
		Host.idle(200);

		type(R.id.et_custom_col, "");
		click(R.id.btn_incr_col_grid);
		click(R.id.btnSet);
		type(R.id.et_custom_col, "7");
		click(R.id.btnSet);
		saveView();
		// A 2×2 grid saves four LAYOUT_CELL rows, so a column count taken from the empty or 7
		// entry would change that number.
		assertEquals("the 2 x 2 grid stays", 4, query("SELECT * FROM LAYOUT_CELL WHERE ViewName = 'Yard'").size());
	}
}
