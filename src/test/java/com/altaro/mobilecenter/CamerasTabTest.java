/*
 * Drives the Cameras tab against the stub mobile server and checks the rows of its list. Each test
 * logs in, opens tab 2 and compares the list with expected names. The top level mixes cameras and
 * site entries, tapping a site shows its cameras, and the sort menu item shows every camera flat.
 * Along the way it checks the count label, the alert for a camera that cannot be opened, how many
 * list requests a refresh makes, and search filtering. The last test restarts the server with a
 * data file that has no cameras and no sites.
 */
package com.altaro.mobilecenter;

import static org.junit.Assert.*;

import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import stubs.host.Host;
import stubs.mobileserver.MobileServer;

public class CamerasTabTest extends AppTestCase {

	/**
	 * The single list view that every test reads rows from; it shows sites and cameras or only
	 * cameras, depending on the level and the sort mode.
	 */
	private static final int LIST = R.id.lv_camera_list;

	@Test
	public void browsesSitesShowsTheCountRefusesACameraWithoutRightsAndRefreshes() throws Exception {
		loginAs("operator", "operator123");
		tab(2);
		assertEquals(Arrays.asList("Lobby PTZ", "Parking", "Server Room", "Warehouse"), rows(LIST));
		assertEquals(" (5)", ((TextView) view(R.id.tv_camera_count)).getText().toString());

		tapRow(LIST, "Warehouse");
		assertEquals(Arrays.asList("Dock", "Aisle"), rows(LIST));
		Host.back();
		assertEquals(Arrays.asList("Lobby PTZ", "Parking", "Server Room", "Warehouse"), rows(LIST));

		tapRow(LIST, "Server Room");
		// Tapping a camera without view rights gives an alert titled with the camera's name
		// instead of opening it.
		assertEquals("Server Room", alert());
		Host.back();

		// GetCameraList calls are counted before and after the refresh, so the menu item must
		// cause exactly one new list request.
		long listsBefore = server.requests().stream().filter(r -> r.operation.equals("GetCameraList")).count();
		// The added camera grants view and list rights, so it appears at top level between Server
		// Room and Warehouse, and the count goes from 5 to 6.
		server.addCamera("site-1", new JSONObject().put("cameraId", "cam-6").put("name", "Reception")
				.put("acl", new JSONObject().put("view", 1).put("list", 1)));
		menu(R.id.menu_item_refresh);
		// The refresh completes asynchronously, so the test waits up to 20 seconds for the new row
		// before asserting.
		Host.waitFor(() -> rows(LIST).contains("Reception"), 20000);
		assertEquals(listsBefore + 1, server.requests().stream().filter(r -> r.operation.equals("GetCameraList")).count());
		assertEquals(Arrays.asList("Lobby PTZ", "Parking", "Server Room", "Reception", "Warehouse"), rows(LIST));
		assertEquals(" (6)", ((TextView) view(R.id.tv_camera_count)).getText().toString());
	}

	@Test
	public void camerasSentWithoutRightsAreListedAndRefused() throws Exception {
		// These cameras carry no acl object, yet they are still listed: Reception at top level and
		// Yard under the Warehouse site.
		server.addCamera("site-1", new JSONObject().put("cameraId", "cam-6").put("name", "Reception"));
		server.addCamera("site-2", new JSONObject().put("cameraId", "cam-7").put("name", "Yard"));
		loginAs("operator", "operator123");
		tab(2);
		assertEquals(Arrays.asList("Lobby PTZ", "Parking", "Server Room", "Reception", "Warehouse"), rows(LIST));
		tapRow(LIST, "Reception");
		assertEquals("Reception", alert());
		Host.back();
		tapRow(LIST, "Warehouse");
		assertEquals(Arrays.asList("Dock", "Aisle", "Yard"), rows(LIST));
	}

	@Test
	public void sortListsAllCamerasAndTheSearchFiltersByNameWithTheSitePath() {
		loginAs("admin", "admin123");
		tab(2);
		// In sort mode the sites drop out and the five cameras are listed alphabetically.
		menu(R.id.menu_item_sort_sites);
		assertEquals(Arrays.asList("Aisle", "Dock", "Lobby PTZ", "Parking", "Server Room"), rows(LIST));

		type(R.id.et_search, "A");
		// The idle gives the search filter time to apply before the rows are read.
		Host.idle(300);
		// Matches for "A" carry their site name in brackets.
		assertEquals(Arrays.asList("Aisle [Warehouse]", "Parking [Head Office]"), rows(LIST));

		// Choosing the same item again returns to the site view.
		menu(R.id.menu_item_sort_sites);
		assertEquals(Arrays.asList("Lobby PTZ", "Parking", "Server Room", "Warehouse"), rows(LIST));
	}

	@Test
	public void searchOnASiteWithoutCamerasShowsNoRows() throws Exception {
		File data = File.createTempFile("data", ".json");
		data.deleteOnExit();
		// The shared stub data is copied, both lists are removed from its root object, and the
		// result is written to a temp file, so only this test sees an empty set.
		JSONObject json = new JSONObject(new String(Files.readAllBytes(new File("stubs/mobile-server/data.json").toPath()), StandardCharsets.UTF_8));
		json.getJSONObject("root").remove("cameraList");
		json.getJSONObject("root").remove("siteList");
		Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
		// The running server is stopped and replaced, and the field is reassigned so the rest of
		// this test uses the new instance.
		server.stop();
		server = MobileServer.start(data);

		loginAs("admin", "admin123");
		tab(2);
		menu(R.id.menu_item_sort_sites);
		type(R.id.et_search, "A");
		Host.idle(300);
		// With no cameras and no sites, a search leaves the list empty rather than failing.
		assertEquals(Arrays.asList(), rows(LIST));
	}
}
