package com.altaro.mobilecenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.GUIEngine;
import com.altaro.mobilecenter.gui.IVCameraPlayerController;
import com.altaro.mobilecenter.gui.ScrCreateNewView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.gui.ScrRegistration;
import com.altaro.mobilecenter.gui.ScrSiteDetails;
import com.altaro.mobilecenter.gui.ScrTermsAndConditions;
import com.altaro.mobilecenter.layout.Camera;

import stubs.host.Host;
import stubs.mobileserver.MobileServer;

/** Runs the app on the host stand-in against a fresh mobile-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected MobileServer server;

	@Before
	public void freshInstall() throws Exception {
		// Clears statics left by the previous test before anything of the app runs.
		forgetSingletons();
		server = MobileServer.start(new File("stubs/mobile-server/data.json"));
		Host.trust(server.certificate());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// the app keeps its singletons in statics, which outlive Robolectric's per-test reset
	private static void forgetSingletons() throws Exception {
		// Reads the compiled app classes from target/classes, so the build must have run first.
		Path root = Paths.get("target/classes");
		try (Stream<Path> files = Files.walk(root)) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
				// false keeps static initializers from running while the classes are scanned.
				Class<?> c = Class.forName(name, false, AppTestCase.class.getClassLoader());
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					// Only static non-final fields typed as their own class (singleton instances)
					// or as SharedPreferences are cleared. Other statics, such as the cipher, keep
					// their values.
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
		// Fails the test with the screen actually shown if the expected one does not appear within
		// 20 s.
		T shown = Host.waitForScreen(screen, 20000);
		assertNotNull("expected " + screen.getSimpleName() + " but the screen is " + Host.screen(), shown);
		return shown;
	}

	protected static void click(int id) {
		view(id).performClick();
		// Gives the work posted by the click 50 ms to run.
		Host.idle(50);
	}

	protected static void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	/** The view with this id on the dialog or screen shown, once it is there. */
	protected static View view(int id) {
		Host.waitFor(() -> find(id) != null, 5000);
		return find(id);
	}

	/**
	 * Looks in the open dialog first, then in the current tab's activity, then in the screen
	 * itself.
	 */
	private static View find(int id) {
		View v = null;
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			v = dialog.findViewById(id);
		}
		if (v == null && screen() instanceof ActivityGroup) {
			// a tab's views are found through the tab's own activity, as on a phone
			Activity tab = ((ActivityGroup) screen()).getLocalActivityManager().getCurrentActivity();
			v = tab == null ? null : tab.findViewById(id);
		}
		return v != null ? v : screen().findViewById(id);
	}

	/** The message of the alert now shown (not a progress), or null. */
	protected static String alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// ProgressDialog extends AlertDialog, so it has to be excluded by name.
		if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
			// A dialog without a message gives "null".
			return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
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

	/** Add service, fill in the dialog, Done. */
	protected static void addService(String name, String url) {
		click(R.id.add_service);
		type(R.id.et_service_name, name);
		type(R.id.et_url, url);
		click(R.id.btn_done);
	}

	/** Fills in the login screen and taps Login. */
	protected static void logIn(String user, String password, boolean rememberMe) {
		type(R.id.et_username, user);
		type(R.id.et_password, password);
		if (rememberMe) {
			click(R.id.cb_remember_me);
		}
		click(R.id.btn_login);
	}

	/** How many requests of this operation the server got. */
	protected int count(String operation) {
		// Counts every request since this test started its server.
		return (int) server.requests().stream().filter(r -> r.operation.equals(operation)).count();
	}

	/** The body of the server's latest request of this operation. */
	protected JSONObject last(String operation) {
		// Later matches replace earlier ones, so the latest request wins.
		JSONObject body = null;
		for (MobileServer.Request r : server.requests()) {
			if (r.operation.equals(operation)) {
				body = r.body;
			}
		}
		assertNotNull("no " + operation + " request", body);
		return body;
	}

	/** Menu on the screen on top, then a tap on the item. */
	protected static void menu(int itemId) {
		chooseMenuItem(screen(), itemId);
	}

	/** The position of the row of this list showing the given text, or -1. */
	protected static int row(int listId, String text) {
		ListView list = (ListView) view(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds each row afresh, so rows scrolled out of sight
			// are still checked.
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row of a list that shows this text. */
	protected static void tapRow(int listId, String text) {
		ListView list = (ListView) view(listId);
		int at = row(listId, text);
		if (at < 0) {
			throw new AssertionError("no row " + text + " in " + rows(listId));
		}
		list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
		Host.idle(300);
	}

	private static boolean shows(View view, String text) {
		// Exact text match, searched depth first through the row's children.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** First start: accepts the terms, registers the stand-in as a service and logs in, up to ScrHome. */
	protected ScrHome loginAs(String user, String password) {
		return loginAs(user, password, false);
	}

	/** First start up to the login screen: accepts the terms and registers the stand-in as "Office". */
	protected ScrLogin registerService() {
		// Launches only if the terms screen is not already up.
		if (!(screen() instanceof ScrTermsAndConditions)) {
			assertTrue(Host.launch() instanceof GUIEngine);
		}
		waitForScreen(ScrTermsAndConditions.class);
		click(R.id.btn_accept);
		waitForScreen(ScrRegistration.class);
		addService("Office", server.getUrl());
		return waitForScreen(ScrLogin.class);
	}

	/** Logs in up to ScrHome; a first start registers the stand-in, a later one goes straight to login. */
	protected ScrHome loginAs(String user, String password, boolean rememberMe) {
		Host.launch();
		// A first start shows the terms; a registered install goes straight to login.
		Host.waitFor(() -> screen() instanceof ScrTermsAndConditions || screen() instanceof ScrLogin, 20000);
		if (screen() instanceof ScrTermsAndConditions) {
			registerService();
		}
		waitForScreen(ScrLogin.class);
		logIn(user, password, rememberMe);
		ScrHome home = waitForScreen(ScrHome.class);
		Host.idle(500);
		return home;
	}

	/** The app's process is gone (statics cleared) and the user taps the launcher icon again. */
	protected static Activity restartApp() throws Exception {
		forgetSingletons();
		// a new process reads the preferences back from their files
		Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
		cache.setAccessible(true);
		cache.set(null, null);
		return Host.launch();
	}

	/** The activity shown in the current tab of the TabActivity on top. */
	protected static Activity tabScreen() {
		return ((TabActivity) screen()).getLocalActivityManager().getCurrentActivity();
	}

	/** The texts of the rows a list shows. */
	protected static List<String> rows(int listId) {
		ListView list = (ListView) view(listId);
		List<String> texts = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(rowText(adapter.getView(i, null, list)));
		}
		return texts;
	}

	private static String rowText(View row) {
		if (row instanceof TextView) {
			return ((TextView) row).getText().toString();
		}
		if (row instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) row;
			for (int i = 0; i < group.getChildCount(); i++) {
				String text = rowText(group.getChildAt(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}

	/** Cameras tab of the home screen, then a tap on the named camera of the top site. */
	protected static ScrCreateViewBlankGrid watchFullScreen(ScrHome home, String camera) {
		tab(2);
		tapCamera((ScrSiteDetails) home.getLocalActivityManager().getCurrentActivity(), camera);
		return waitForScreen(ScrCreateViewBlankGrid.class);
	}

	/** The Home tab's live grid, with a tap on an empty cell and the named camera picked for it. */
	protected static ScrCreateViewBlankGrid addToHomeGrid(ScrHome home, int cell, String camera) {
		tab(0);
		ScrCreateViewBlankGrid grid = (ScrCreateViewBlankGrid) home.getLocalActivityManager().getCurrentActivity();
		grid.findViewById(cell).performClick();
		tapCamera(waitForScreen(ScrSiteDetails.class), camera);
		assertSame(home, waitForScreen(ScrHome.class));
		Host.idle(200);
		return grid;
	}

	private static void tapCamera(ScrSiteDetails sites, String camera) {
		ListView list = sites.findViewById(R.id.lv_camera_list);
		// Waits up to 10 s for the camera list to fill.
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// No break here, so if names repeat, the last matching camera is picked.
			if (item instanceof Camera && camera.equals(((Camera) item).getCameraName())) {
				position = i;
			}
		}
		assertTrue(camera + " is not in the camera list", position >= 0);
		// The position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A finger touching the middle of the view and lifting again. */
	protected static void tap(View view) {
		touchAndLift(view, SystemClock.uptimeMillis());
		Host.idle(50);
	}

	/** A finger on the middle of the view at the given time, lifted 50 ms later. */
	private static void touchAndLift(View view, long down) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		touch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Same spot as the down event, lifted 50 ms later, so it reads as a tap.
		touch(view, MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	protected static void touch(View view, MotionEvent event) {
		view.dispatchTouchEvent(event);
		// The event is recycled here and must not be used again.
		event.recycle();
	}

	/** The screen's options menu as the phone builds it when the user presses Menu, or null. */
	protected static MenuItem menuItem(Activity activity, int id) {
		// PopupMenu is only a way to get an empty Menu to fill.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu.findItem(id);
	}

	/** Menu, then a tap on the item, which must be there and enabled. */
	protected static void chooseMenuItem(Activity activity, int id) {
		MenuItem item = menuItem(activity, id);
		assertNotNull("no such menu item", item);
		assertTrue("menu item hidden", item.isVisible());
		assertTrue("menu item disabled", item.isEnabled());
		activity.onOptionsItemSelected(item);
		Host.idle(300);
	}

	/** The frame an image view shows, or null. */
	protected static Bitmap bitmap(ImageView image) {
		Drawable d = image.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** Taps the Home screen's tab at the given index (0 Home, 1 Views, 2 Cameras). */
	protected static void tab(int index) {
		((TabActivity) screen()).getTabWidget().getChildTabViewAt(index).performClick();
		Host.idle(300);
	}

	/** The rows the app's database gives for a query, each as its columns joined by '|'. */
	protected static List<String> query(String sql) {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("mobilecenter.db");
		List<String> rows = new ArrayList<>();
		// Opened read-only so the app's own connection is left as it is.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) {
					// A NULL column joins as "null". For example, a row of 1 and NULL reads
					// "1|null".
					row.append(i > 0 ? "|" : "").append(c.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/**
	 * From the Views tab: Create, the name, the grid type (its picture's id, or the custom grid's
	 * + and - buttons, one id a tap) and Create; the new view opens for editing.
	 */
	protected static ScrCreateViewBlankGrid createView(String name, int... gridIds) {
		click(R.id.btn_create_view);
		waitForScreen(ScrCreateNewView.class);
		type(R.id.et_view_name, name);
		for (int id : gridIds) {
			click(id);
		}
		click(R.id.btn_create_view);
		ScrCreateViewBlankGrid grid = waitForScreen(ScrCreateViewBlankGrid.class);
		Host.idle(200);
		return grid;
	}

	/** Done saves the view being edited; Back returns to the Views tab. */
	protected static void saveView() {
		click(R.id.btn_done);
		// Back after Done returns to the Views tab.
		Host.back();
		waitForScreen(ScrHome.class);
	}

	/** Taps an empty grid cell and picks the camera in the picker, opening the sites on the way. */
	protected static void pickCamera(int cellId, String... sitesAndCamera) {
		click(cellId);
		waitForScreen(ScrSiteDetails.class);
		for (String row : sitesAndCamera) {
			tapRow(R.id.lv_camera_list, row);
		}
		// The picker closes once the camera is chosen, so this waits for it to go.
		Host.waitFor(() -> !(screen() instanceof ScrSiteDetails), 10000);
		Host.idle(200);
	}

	/** Long-presses the list row showing the text and picks the context menu item. */
	protected static void longPress(int listId, String text, int menuItemId) {
		int row = row(listId, text);
		assertTrue("no row '" + text + "' in the list", row >= 0);
		assertTrue("context menu item not handled", Host.contextMenu((ListView) view(listId), row, menuItemId));
		Host.idle(50);
	}

	/** Leaves the app from Home with Back and confirms the exit. */
	protected static void exitApp() {
		Host.back();
		waitForAlert();
		answer(DialogInterface.BUTTON_POSITIVE);
		Host.waitFor(() -> !(screen() instanceof ScrHome), 20000);
	}

	/** Two quick taps on the middle of the view. */
	protected static void doubleTap(View view) {
		long down = SystemClock.uptimeMillis();
		touchAndLift(view, down);
		// The second tap starts 150 ms after the first one, inside a double-tap interval.
		touchAndLift(view, down + 150);
		Host.idle(50);
	}

	/** The player of the grid cell with this id. */
	protected static IVCameraPlayerController player(int id) {
		return ((CameraPlayerView) view(id)).getController();
	}

	/** The grid cell with this id plays the named camera. */
	protected static boolean playing(int id, String camera) {
		IVCameraPlayerController cell = player(id);
		// True only if the cell has the named camera and reports that video is playing.
		return cell != null && cell.getCamera() != null && camera.equals(cell.getCamera().getCameraName())
				&& cell.getVideoPlayingStatus();
	}

	/** New frames keep reaching the tile. */
	protected static boolean playing(CameraPlayerView tile) {
		Bitmap first = bitmap(tile.getSurfaceView());
		if (first == null) {
			return false;
		}
		// Only the middle pixel is compared, so a new frame with the same centre colour is not
		// seen within the 1 s wait.
		int before = first.getPixel(first.getWidth() / 2, first.getHeight() / 2);
		return Host.waitFor(() -> {
			Bitmap now = bitmap(tile.getSurfaceView());
			return now != null && now.getPixel(now.getWidth() / 2, now.getHeight() / 2) != before;
		}, 1000);
	}
}
