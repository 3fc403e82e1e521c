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
		pickCamera(R.id.image_view_2_1_six, "Warehouse", "Dock");
		click(R.id.btn_done);
		Host.back();
		waitForScreen(ScrHome.class);
		createView("Dock", R.id.iv_grid1);
		click(R.id.btn_done);
		Host.back();
		waitForScreen(ScrHome.class);

		longPress(R.id.lv_viewList, "Yard", R.id.cmi_edit);
		waitForScreen(ScrCreateViewBlankGrid.class);
		Host.idle(200);
		click(R.id.iv_grid_three);                  // 1×2: the first two cells stay, the third goes
		click(R.id.iv_grid_seven);                  // stretch
		click(R.id.close_btn_2);                    // Parking out
		pickCamera(R.id.image_view_1_2_two, "Warehouse", "Aisle");
		type(R.id.etTest, "Dock");
		click(R.id.btn_done);
		assertEquals(text(R.string.msg_view_with_this_name_already_exists), waitForAlert());
		answer(android.content.DialogInterface.BUTTON_POSITIVE);
		type(R.id.etTest, "Front");
		click(R.id.btn_done);

		assertEquals(Arrays.asList("Dock", "Front"), query("SELECT ViewName FROM LAYOUT WHERE ViewName NOT LIKE '%Defaults' ORDER BY ViewName"));
		assertEquals(Arrays.asList("0|2|1|2"), query("SELECT Style, AspectRatio, Row, Col FROM LAYOUT WHERE ViewName = 'Front'"));
		assertEquals(Arrays.asList("0|cam-1", "1|cam-4"), query("SELECT CellId, CameraId FROM LAYOUT_CELL WHERE ViewName = 'Front' ORDER BY CellId"));
	}
}
