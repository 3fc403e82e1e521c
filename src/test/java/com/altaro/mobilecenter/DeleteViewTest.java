/*
 * Creates two views, then deletes one through the list's long-press menu. Answering No must keep
 * it. Answering Yes must remove it from the list, the count label and both layout tables. The last
 * query excludes rows whose name ends in Defaults.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DeleteViewTest extends AppTestCase {

	@Test
	public void noKeepsTheViewAndYesDeletesItFromTheListAndTheDatabase() {
		loginAs("admin", "admin123");
		tab(1);
		createView("Yard", R.id.iv_grid6);
		pickCamera(R.id.image_view_1_1_six, "Lobby PTZ");
		saveView();
		createView("Dock", R.id.iv_grid1);
		saveView();

		longPress(R.id.lv_viewList, "Yard", R.id.cmi_delete);
		// The confirmation text is the resource string followed by a space, the view name and a
		// question mark.
		assertEquals(text(R.string.dlg_msg_delete_confirmation) + " Yard?", waitForAlert());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(row(R.id.lv_viewList, "Yard") >= 0);
		assertEquals(Arrays.asList("Yard"), query("SELECT ViewName FROM LAYOUT WHERE ViewName = 'Yard'"));

		longPress(R.id.lv_viewList, "Yard", R.id.cmi_delete);
		waitForAlert();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(-1, row(R.id.lv_viewList, "Yard"));
		// With Yard gone, Dock moves up to position 0 in the list.
		assertEquals(0, row(R.id.lv_viewList, "Dock"));
		assertEquals(" (1)", ((TextView) view(R.id.tv_noOfViews)).getText().toString());
		assertEquals(Collections.emptyList(), query("SELECT * FROM LAYOUT WHERE ViewName = 'Yard'"));
		assertEquals(Collections.emptyList(), query("SELECT * FROM LAYOUT_CELL WHERE ViewName = 'Yard'"));
		// Dock is the only user-made view left.
		assertEquals(Arrays.asList("Dock"), query("SELECT ViewName FROM LAYOUT WHERE ViewName NOT LIKE '%Defaults'"));
	}
}
