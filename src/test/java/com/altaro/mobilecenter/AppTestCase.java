package com.altaro.mobilecenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.altaro.mobilecenter.gui.CameraPlayerView;
import com.altaro.mobilecenter.gui.ScrCreateViewBlankGrid;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrSiteDetails;
import com.altaro.mobilecenter.layout.Camera;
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

	/** First start as a user does it: terms, registration of the stand-in server, login; ends on ScrHome. */
	protected ScrHome loginAs(String user, String password) {
		Host.launch();
		waitForScreen(ScrTermsAndConditions.class);
		click(R.id.btn_accept);
		waitForScreen(ScrRegistration.class);
		click(R.id.add_service);
		type(R.id.et_service_name, "Office");
		type(R.id.et_url, server.getUrl());
		click(R.id.btn_done);
		waitForScreen(ScrLogin.class);
		type(R.id.et_username, user);
		type(R.id.et_password, password);
		click(R.id.btn_login);
		ScrHome home = waitForScreen(ScrHome.class);
		Host.idle(500);
		return home;
	}

	/** Cameras tab of the home screen, then a tap on the named camera of the top site. */
	protected static ScrCreateViewBlankGrid watchFullScreen(ScrHome home, String camera) {
		home.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		Host.idle(200);
		tapCamera((ScrSiteDetails) home.getLocalActivityManager().getCurrentActivity(), camera);
		return waitForScreen(ScrCreateViewBlankGrid.class);
	}

	/** The Home tab's live grid, with a tap on an empty cell and the named camera picked for it. */
	protected static ScrCreateViewBlankGrid addToHomeGrid(ScrHome home, int cell, String camera) {
		home.getTabHost().getTabWidget().getChildTabViewAt(0).performClick();
		Host.idle(200);
		ScrCreateViewBlankGrid grid = (ScrCreateViewBlankGrid) home.getLocalActivityManager().getCurrentActivity();
		grid.findViewById(cell).performClick();
		tapCamera(waitForScreen(ScrSiteDetails.class), camera);
		assertSame(home, waitForScreen(ScrHome.class));
		Host.idle(200);
		return grid;
	}

	private static void tapCamera(ScrSiteDetails sites, String camera) {
		ListView list = sites.findViewById(R.id.lv_camera_list);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Camera && camera.equals(((Camera) item).getCameraName())) {
				position = i;
			}
		}
		assertTrue(camera + " is not in the camera list", position >= 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A finger touching the middle of the view and lifting again. */
	protected static void tap(View view) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		touch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		touch(view, MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		Host.idle(50);
	}

	/** Two quick taps on the middle of the view. */
	protected static void doubleTap(View view) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		touch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		touch(view, MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		touch(view, MotionEvent.obtain(down + 150, down + 150, MotionEvent.ACTION_DOWN, x, y, 0));
		touch(view, MotionEvent.obtain(down + 150, down + 200, MotionEvent.ACTION_UP, x, y, 0));
		Host.idle(50);
	}

	/** One event of a gesture, handed over at once: its own time stamps say when it happened. */
	protected static void touch(View view, MotionEvent event) {
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The screen's options menu as the phone builds it when the user presses Menu, or null. */
	protected static MenuItem menuItem(Activity activity, int id) {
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
		Host.idle(50);
	}

	/** New frames keep reaching the tile. */
	protected static boolean playing(CameraPlayerView tile) {
		Bitmap first = bitmap(tile.getSurfaceView());
		if (first == null) {
			return false;
		}
		int before = first.getPixel(first.getWidth() / 2, first.getHeight() / 2);
		return Host.waitFor(() -> {
			Bitmap now = bitmap(tile.getSurfaceView());
			return now != null && now.getPixel(now.getWidth() / 2, now.getHeight() / 2) != before;
		}, 1000);
	}

	/** The frame an image view shows, or null. */
	protected static Bitmap bitmap(ImageView image) {
		Drawable d = image.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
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
}
