package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.IVCameraPlayerController;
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
		click(R.id.btn_create_view);
		waitForScreen(ScrCreateNewView.class);
		type(R.id.et_view_name, "Wall");
		click(R.id.btn_incr_row);
		click(R.id.btn_incr_row);
		click(R.id.btn_incr_col);
		click(R.id.btn_incr_col);
		click(R.id.btn_incr_col);
		click(R.id.btn_create_view);
		waitForScreen(ScrCreateViewBlankGrid.class);
		Host.idle(200);
		pickCamera(R.id.image_view_2_3_twelve, "Parking");
		saveView();

		tapRow(R.id.lv_viewList, "Wall");
		waitForScreen(ScrCreateViewBlankGrid.class);
		assertTrue("Parking plays in row 2, column 3", Host.waitFor(() -> {
			IVCameraPlayerController cell = ((CameraPlayerView) view(R.id.three_x_four_camera7)).getController();
			return cell != null && cell.getCamera() != null && "Parking".equals(cell.getCamera().getCameraName())
					&& cell.getVideoPlayingStatus();
		}, 10000));
	}
}
