/*
 * Walks through creating a named view from the Views tab. A blank name and a name already in use
 * each produce an alert. A valid name with a chosen grid and stretch opens the new view in edit
 * mode and writes one LAYOUT row and its LAYOUT_CELL rows. Database values are read back as
 * pipe-joined columns, one string per row.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.altaro.mobilecenter.gui.ScrCreateNewView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;

import java.util.Arrays;

import org.junit.Test;

import stubs.host.Host;

public class CreateViewTest extends AppTestCase {

	@Test
	public void blankAndUsedNamesAreRefusedAndANewViewIsSavedAndOpenedForEditing() {
		loginAs("admin", "admin123");
		tab(1);
		click(R.id.btn_create_view);
		waitForScreen(ScrCreateNewView.class);
		// A name made only of spaces gets the blank-name message, not just an empty field.
		type(R.id.et_view_name, "  ");
		click(R.id.btn_create_view);
		assertEquals(text(R.string.msg_view_name_should_not_be_blank), waitForAlert());
		answer(DialogInterface.BUTTON_POSITIVE);

		type(R.id.et_view_name, "Gate");
		click(R.id.iv_grid4);                       // top hot-spot: one big cell over two small ones
		((CheckBox) view(R.id.cb_stretch)).setChecked(true);
		click(R.id.btn_create_view);
		ScrCreateViewBlankGrid grid = waitForScreen(ScrCreateViewBlankGrid.class);
		Host.idle(300);
		assertEquals("edit bar shown", View.VISIBLE, view(R.id.rlEdit).getVisibility());
		assertEquals("Gate", ((EditText) view(R.id.etTest)).getText().toString());
		assertNotNull("top hot-spot grid shown", view(R.id.image_view_2_2_top_hotspot));
		assertTrue(grid.isStretched());
		// name, style 5 (top hot-spot), stretched (2); three empty cells
		assertEquals(Arrays.asList("Gate|5|2"), query("SELECT ViewName, Style, AspectRatio FROM LAYOUT WHERE ViewName = 'Gate'"));
		// A CameraId of -1 marks a cell with no camera assigned.
		assertEquals(Arrays.asList("-1", "-1", "-1"), query("SELECT CameraId FROM LAYOUT_CELL WHERE ViewName = 'Gate'"));

		// The first Back leaves edit mode and the second leaves the view, returning to the home
		// screen.
		Host.back();
		Host.back();
		waitForScreen(ScrHome.class);
		click(R.id.btn_create_view);
		waitForScreen(ScrCreateNewView.class);
		type(R.id.et_view_name, "Gate");
		click(R.id.btn_create_view);
		assertEquals(text(R.string.msg_view_with_this_name_already_exists), waitForAlert());
		// The refused duplicate leaves the single existing row as the only one.
		assertEquals(1, query("SELECT * FROM LAYOUT WHERE ViewName = 'Gate'").size());
	}
}
