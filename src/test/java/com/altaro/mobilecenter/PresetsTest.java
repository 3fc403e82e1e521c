/*
 * Checks the Presets menu item of a full-screen PTZ camera, both in the grid screen and in the
 * camera screen. It must send one GetPresets request with the camera and segment, then list the
 * preset names in a dialog. Picking one must send GoToPreset with the preset's 1-based position. A
 * third test edits a private copy of the server data so that the camera is no longer PTZ, and the
 * error text must show. Requests are read back from the server's log and filtered by operation
 * name.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altaro.mobilecenter.core.CoreFacade;
import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrFullScreenCameraView;
import com.altaro.mobilecenter.gui.ScrHome;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;
import stubs.mobileserver.MobileServer;
import stubs.mobileserver.MobileServer.Request;

/** Menu Presets on a full-screen PTZ camera. */
public class PresetsTest extends AppTestCase {

	@Test
	public void presetsAreLoadedAndPickingOneSendsItsPosition() throws Exception {
		ScrCreateViewBlankGrid grid = fullScreen("Lobby PTZ");
		chooseMenuItem(grid, R.id.itm_presets);
		assertTrue("no presets list", Host.waitFor(() -> presetList() != null, 10000));
		assertEquals(1, requests("GetPresets").size());
		JSONObject asked = requests("GetPresets").get(0).body;
		assertEquals("cam-1", asked.getString("cameraId"));
		assertEquals(1, asked.getInt("segmentId"));

		ListView list = presetList();
		assertEquals(List.of("Door", "Desk", "Window"), items(list.getAdapter()));
		// performItemClick gets the row view, its position and its id; position 2 is the third
		// entry, Window, which the server must receive as presetIndex "3".
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertTrue("no GoToPreset", Host.waitFor(() -> !requests("GoToPreset").isEmpty(), 10000));
		JSONObject go = requests("GoToPreset").get(0).body;
		assertEquals("cam-1", go.getString("cameraId"));
		assertEquals("1-based position of Window", "3", go.getString("presetIndex"));
		assertEquals(1, go.getInt("segmentId"));
		// Half a second gives any message that follows the server's answer time to appear before
		// the check that none shows.
		Host.idle(500);
		assertNull("message after a preset the server accepted", alert());
	}

	@Test
	public void cameraScreenLoadsPresetsAndPickingOneSendsItsPosition() throws Exception {
		ScrHome home = loginAs("admin", "admin123");
		home.startActivity(new Intent(home, ScrFullScreenCameraView.class)
				.putExtra("CAMERA_OBJ", CoreFacade.getInstance().findCamera("cam-1")));
		// startActivity only records the intent; while waitForScreen waits, Host takes it from the
		// started-activity queue and builds the activity on top of its stack.
		ScrFullScreenCameraView screen = waitForScreen(ScrFullScreenCameraView.class);
		chooseMenuItem(screen, R.id.itm_presets);
		assertTrue("no presets list", Host.waitFor(() -> presetList() != null, 10000));
		ListView list = presetList();
		assertEquals(List.of("Door", "Desk", "Window"), items(list.getAdapter()));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue("no GoToPreset", Host.waitFor(() -> !requests("GoToPreset").isEmpty(), 10000));
		assertEquals("1-based position of Door", "1", requests("GoToPreset").get(0).body.getString("presetIndex"));
	}

	@Test
	public void serverErrorOnPresetsShowsItsMessage() throws Exception {
		// a copy of the data, so that the camera can lose its PTZ while the app shows it
		File data = File.createTempFile("data", ".json");
		data.deleteOnExit();
		Files.copy(new File("stubs/mobile-server/data.json").toPath(), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// The server now runs on the copy, so the edit made below changes only this test's file
		// and leaves the shared data file untouched.
		server.stop();
		server = MobileServer.start(data);

		ScrCreateViewBlankGrid grid = fullScreen("Lobby PTZ");
		String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
		// String.replace changes every occurrence in the copy, so every camera marked PTZ there
		// loses it, and reload() is called before the menu is chosen.
		Files.write(data.toPath(), text.replace("\"isPTZ\": true", "\"isPTZ\": false").getBytes(StandardCharsets.UTF_8));
		server.reload();

		chooseMenuItem(grid, R.id.itm_presets);
		// The wait ends only once the latest dialog is no longer a progress dialog and an alert
		// text exists, so a progress text is never taken for the message; a timeout is left to the
		// assertion below.
		Host.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && alert() != null, 10000);
		assertEquals(grid.getString(R.string.msg_can_not_perform_operations_on_camera), alert());
		assertEquals(1, requests("GetPresets").size());
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.idle(300);
		// Collects the title of each dialog still showing; an empty list means OK closed the error
		// and no progress dialog stayed open.
		assertEquals("dialogs left after OK", List.of(), ShadowDialog.getShownDialogs().stream()
				.filter(Dialog::isShowing).map(d -> Shadows.shadowOf(d).getTitle() + "").collect(Collectors.toList()));
	}

	/**
	 * Logs in, opens the camera full screen in the single 1×1 cell and returns only once that cell
	 * has drawn a frame, failing after 10 seconds.
	 */
	private ScrCreateViewBlankGrid fullScreen(String camera) {
		ScrCreateViewBlankGrid grid = watchFullScreen(loginAs("admin", "admin123"), camera);
		CameraPlayerView player = grid.findViewById(R.id.one_x_one_camera1);
		assertTrue("no video", Host.waitFor(() -> bitmap(player.getSurfaceView()) != null, 10000));
		return grid;
	}

	/**
	 * Every request the server logged under this operation name, in the order server.requests()
	 * gives them.
	 */
	private List<Request> requests(String operation) {
		return server.requests().stream().filter(r -> r.operation.equals(operation)).collect(Collectors.toList());
	}

	/** The list of the dialog now shown, or null. */
	private static ListView presetList() {
		// Only a showing AlertDialog counts, so a progress dialog or a dismissed list gives null
		// and waitFor keeps polling.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
	}

	private static List<String> items(ListAdapter adapter) {
		List<String> items = new ArrayList<>();
		// String.valueOf lets items of any type compare by their text; a null item becomes "null".
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(String.valueOf(adapter.getItem(i)));
		}
		return items;
	}
}
