/*
 * Creates views, reopens one for editing from the long-press menu, and checks what Done and Back
 * do with the changes. Done refuses a name already in use, then saves the new grid, stretch,
 * cameras and name. Back leaves edit mode, restores the view as it was saved and leaves the
 * database unchanged. Results are checked both in the widgets and in the LAYOUT and LAYOUT_CELL
 * tables.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.widget.EditText;

import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;

import java.util.Arrays;

import org.junit.Test;

import stubs.host.Host;

public class EditViewTest extends AppTestCase {

	@Test
	public void doneSavesTheNewGridStretchCamerasAndName() {
		loginAs("admin", "admin123");
		tab(1);
		createView("Yard", R.id.iv_grid6);          // 2×2
		pickCamera(R.id.image_view_1_1_six, "Lobby PTZ");
		pickCamera(R.id.image_view_1_2_six, "Parking");
		// A camera inside a site is picked by naming the site and then the camera.
		pickCamera(R.id.image_view_2_1_six, "Warehouse", "Dock");
		saveView();
		createView("Dock", R.id.iv_grid1);
		saveView();

		longPress(R.id.lv_viewList, "Yard", R.id.cmi_edit);
		waitForScreen(ScrCreateViewBlankGrid.class);
		Host.idle(200);
		click(R.id.iv_grid_three);                  // 1×2: the first two cells stay, the third goes
		click(R.id.iv_grid_seven);                  // stretch
		// Closing cell 2 removes Parking so that Aisle can be picked into that cell.
		click(R.id.close_btn_2);                    // Parking out
		pickCamera(R.id.image_view_1_2_two, "Warehouse", "Aisle");
		type(R.id.etTest, "Dock");
		click(R.id.btn_done);
		// Renaming to an existing view is refused here as in creation, and editing stays open
		// after the alert.
		assertEquals(text(R.string.msg_view_with_this_name_already_exists), waitForAlert());
		answer(android.content.DialogInterface.BUTTON_POSITIVE);
		type(R.id.etTest, "Front");
		click(R.id.btn_done);

		assertEquals(Arrays.asList("Dock", "Front"), query("SELECT ViewName FROM LAYOUT WHERE ViewName NOT LIKE '%Defaults' ORDER BY ViewName"));
		// The edited view is stored as style 0 with aspect ratio 2 on 1 row and 2 columns; the
		// unedited 2×2 view in the next test is stored as style 2 with aspect ratio 1.
		assertEquals(Arrays.asList("0|2|1|2"), query("SELECT Style, AspectRatio, Row, Col FROM LAYOUT WHERE ViewName = 'Front'"));
		// Lobby PTZ keeps cell 0 as cam-1 and Aisle fills cell 1 as cam-4; Dock from the dropped
		// third cell is no longer stored.
		assertEquals(Arrays.asList("0|cam-1", "1|cam-4"), query("SELECT CellId, CameraId FROM LAYOUT_CELL WHERE ViewName = 'Front' ORDER BY CellId"));
	}

	@Test
	public void backDiscardsTheEdits() {
		loginAs("admin", "admin123");
		tab(1);
		createView("Yard", R.id.iv_grid6);          // 2×2
		pickCamera(R.id.image_view_1_1_six, "Lobby PTZ");
		saveView();

		longPress(R.id.lv_viewList, "Yard", R.id.cmi_edit);
		ScrCreateViewBlankGrid grid = waitForScreen(ScrCreateViewBlankGrid.class);
		Host.idle(200);
		click(R.id.close_btn_1);
		click(R.id.iv_grid_one);                    // 1×1
		click(R.id.iv_grid_seven);
		type(R.id.etTest, "Other");
		Host.back();
		Host.idle(200);

		// Back ends edit mode but stays on the same screen instance.
		assertSame("still the view, no longer editing", grid, screen());
		// The button label reverting to Edit shows that edit mode ended.
		assertEquals(text(R.string.btn_edit), ((android.widget.Button) view(R.id.btn_done)).getText().toString());
		assertEquals("Yard", ((EditText) view(R.id.etTest)).getText().toString());
		assertFalse(grid.isStretched());
		assertEquals("Lobby PTZ", ((com.altaro.mobilecenter.gui.CameraPlayerView) view(R.id.two_x_two_camera1)).getController().getCamera().getCameraName());
		Host.back();
		waitForScreen(ScrHome.class);
		assertEquals(Arrays.asList("Yard|2|1"), query("SELECT ViewName, Style, AspectRatio FROM LAYOUT WHERE ViewName NOT LIKE '%Defaults'"));
		// All four cells of the 2×2 view are still stored, and only the first holds cam-1, so
		// removing Lobby PTZ was discarded.
		assertEquals(Arrays.asList("0|cam-1", "1|-1", "2|-1", "3|-1"), query("SELECT CellId, CameraId FROM LAYOUT_CELL WHERE ViewName = 'Yard' ORDER BY CellId"));
	}
}
