package com.altaro.mobilecenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.altaro.mobilecenter.gui.ScrCreateNewView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrSiteDetails;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.gui.ScrRegistration;
import com.altaro.mobilecenter.gui.ScrTermsAndConditions;

import stubs.host.Host;
import stubs.mobileserver.MobileServer;

/** Runs the app on the host stand-in against a fresh mobile-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected MobileServer server;

	@Before
	public void freshInstall() throws Exception {
		forgetSingletons();
		server = MobileServer.start(new File("stubs/mobile-server/data.json"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// the app keeps its singletons in statics, which outlive Robolectric's per-test reset
	private static void forgetSingletons() throws Exception {
		Path root = Paths.get("target/classes");
		try (Stream<Path> files = Files.walk(root)) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
				Class<?> c = Class.forName(name, false, AppTestCase.class.getClassLoader());
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					if (Modifier.isStatic(m) && !Modifier.isFinal(m) && (f.getType() == c
							|| f.getType().getName().equals("android.content.SharedPreferences"))) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
		}
	}

	protected static Activity screen() {
		return Host.current();
	}

	protected static <T extends Activity> T waitForScreen(Class<T> screen) {
		T shown = Host.waitForScreen(screen, 20000);
		assertNotNull("expected " + screen.getSimpleName() + " but the screen is " + Host.screen(), shown);
		return shown;
	}

	protected static void click(int id) {
		view(id).performClick();
		Host.idle(50);
	}

	protected static void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	protected static View view(int id) {
		View v = null;
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			v = dialog.findViewById(id);
		}
		if (v == null) {
			v = Host.shown().findViewById(id);
		}
		return v != null ? v : screen().findViewById(id);
	}

	/** The message of the alert now shown, or null. */
	protected static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			return String.valueOf(org.robolectric.Shadows.shadowOf((AlertDialog) dialog).getMessage());
		}
		return null;
	}

	protected static String waitForAlert() {
		Host.waitFor(() -> alert() != null, 20000);
		return alert();
	}

	protected static void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		Host.idle(50);
	}

	protected static String text(int id) {
		return screen().getString(id);
	}

	/**
	 * Starts the app from its icon and goes the way a user does to the Home screen: accepts the
	 * terms and registers this server when the app asks, then logs in as the given user.
	 */
	protected ScrHome loginAs(String user, String password) {
		Host.launch();
		Host.waitFor(() -> screen() instanceof ScrTermsAndConditions || screen() instanceof ScrRegistration
				|| screen() instanceof ScrLogin, 20000);
		if (screen() instanceof ScrTermsAndConditions) {
			click(R.id.btn_accept);
			waitForScreen(ScrRegistration.class);
		}
		if (screen() instanceof ScrRegistration) {
			click(R.id.add_service);
			type(R.id.et_service_name, "Office");
			type(R.id.et_url, server.getUrl());
			click(R.id.btn_done);
		}
		waitForScreen(ScrLogin.class);
		type(R.id.et_username, user);
		type(R.id.et_password, password);
		click(R.id.btn_login);
		ScrHome home = waitForScreen(ScrHome.class);
		Host.idle(500);
		return home;
	}

	/** Taps the row of a list whose texts include the given one. */
	protected static void tapItem(int listId, String text) {
		ListView list = (ListView) view(listId);
		int row = row(list, text);
		assertTrue("no row '" + text + "' in the list", row >= 0);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
		Host.idle(50);
	}

	/** The position of the list row showing the given text, or -1. */
	protected static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The texts a view shows, one a line. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	/** Taps the Home screen's tab at the given index (0 Home, 1 Views, 2 Cameras). */
	protected static void tab(int index) {
		((TabActivity) screen()).getTabWidget().getChildTabViewAt(index).performClick();
		Host.idle(200);
	}

	/** The rows the app's database gives for a query, each as its columns joined by '|'. */
	protected static List<String> query(String sql) {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("mobilecenter.db");
		List<String> rows = new ArrayList<>();
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.append(i > 0 ? "|" : "").append(c.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/**
	 * From the Views tab: Create, the name, the grid type (its picture's id) and Create; the new
	 * view opens for editing.
	 */
	protected static ScrCreateViewBlankGrid createView(String name, int gridId) {
		click(R.id.btn_create_view);
		waitForScreen(ScrCreateNewView.class);
		type(R.id.et_view_name, name);
		click(gridId);
		click(R.id.btn_create_view);
		ScrCreateViewBlankGrid grid = waitForScreen(ScrCreateViewBlankGrid.class);
		Host.idle(200);
		return grid;
	}

	/** Taps an empty grid cell and picks the camera in the picker, opening the sites on the way. */
	protected static void pickCamera(int cellId, String... sitesAndCamera) {
		click(cellId);
		waitForScreen(ScrSiteDetails.class);
		for (String row : sitesAndCamera) {
			tapItem(R.id.lv_camera_list, row);
		}
		Host.waitFor(() -> !(screen() instanceof ScrSiteDetails), 10000);
		Host.idle(200);
	}

	/** Long-presses the list row showing the text and picks the context menu item. */
	protected static void longPress(int listId, String text, int menuItemId) {
		ListView list = (ListView) view(listId);
		int row = row(list, text);
		assertTrue("no row '" + text + "' in the list", row >= 0);
		assertTrue("context menu item not handled", Host.contextMenu(list, row, menuItemId));
		Host.idle(50);
	}

	/** Leaves the app from Home with Back and confirms the exit. */
	protected static void exitApp() {
		Host.back();
		waitForAlert();
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.waitFor(() -> !(screen() instanceof ScrHome), 20000);
	}
}
