/*
 * Checks that views and Home grid cells belong to the user who made them. After admin saves Yard
 * and picks a Home camera, operator on the same server sees no views and an empty cell. operator
 * may then reuse the name, which gives two LAYOUT rows for Yard with different UserIds.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.altaro.mobilecenter.gui.CameraPlayerView;

import org.junit.Test;

public class ViewOwnerTest extends AppTestCase {

	@Test
	public void anotherUserOnTheSameServerSeesNoneOfTheViews() {
		loginAs("admin", "admin123");
		pickCamera(R.id.image_view_1_1_six, "Lobby PTZ");
		tab(1);
		createView("Yard", R.id.iv_grid1);
		saveView();
		assertEquals(" (1)", ((TextView) view(R.id.tv_noOfViews)).getText().toString());
		tab(0);
		exitApp();

		loginAs("operator", "operator123");
		tab(0);
		assertNull("operator's Home cell is empty",
				((CameraPlayerView) view(R.id.two_x_two_camera1)).getController().getCamera());
		tab(1);
		assertEquals(" (0)", ((TextView) view(R.id.tv_noOfViews)).getText().toString());
		assertEquals(-1, row(R.id.lv_viewList, "Yard"));

		createView("Yard", R.id.iv_grid6);          // the name is free for this user
		assertNull(alert());
		saveView();
		assertEquals(" (1)", ((TextView) view(R.id.tv_noOfViews)).getText().toString());
		assertEquals(2, query("SELECT DISTINCT UserId FROM LAYOUT WHERE ViewName = 'Yard'").size());
	}
}
