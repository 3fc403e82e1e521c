package com.altaro.mobilecenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altaro.mobilecenter.gui.GUIEngine;
import com.altaro.mobilecenter.gui.ScrHome;
import com.altaro.mobilecenter.gui.ScrLogin;
import com.altaro.mobilecenter.gui.ScrRegistration;
import com.altaro.mobilecenter.gui.ScrTermsAndConditions;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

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
		// a tab's window is a separate view namespace inside its TabActivity
		if (v == null && screen() instanceof TabActivity && tabScreen() != null) {
			v = tabScreen().findViewById(id);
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

	/** First start: accepts the terms, registers the stand-in as a service and logs in, up to ScrHome. */
	protected ScrHome loginAs(String user, String password) {
		return loginAs(user, password, false);
	}

	/** First start up to the login screen: accepts the terms and registers the stand-in as "Office". */
	protected ScrLogin registerService() {
		assertTrue(Host.launch() instanceof GUIEngine);
		waitForScreen(ScrTermsAndConditions.class);
		click(R.id.btn_accept);
		waitForScreen(ScrRegistration.class);
		click(R.id.add_service);
		type(R.id.et_service_name, "Office");
		type(R.id.et_url, server.getUrl());
		click(R.id.btn_done);
		return waitForScreen(ScrLogin.class);
	}

	protected ScrHome loginAs(String user, String password, boolean rememberMe) {
		registerService();
		type(R.id.et_username, user);
		type(R.id.et_password, password);
		if (rememberMe) {
			((CheckBox) view(R.id.cb_remember_me)).setChecked(true);
		}
		click(R.id.btn_login);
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

	/** Taps the tab with this index on the tab bar of the TabActivity on top. */
	protected static void tapTab(int index) {
		((TabActivity) screen()).getTabWidget().getChildTabViewAt(index).performClick();
		Host.idle(300);
	}

	/** The activity shown in the current tab of the TabActivity on top. */
	protected static Activity tabScreen() {
		return ((TabActivity) screen()).getLocalActivityManager().getCurrentActivity();
	}

	/** Opens the options menu of the screen on top, as the phone builds it, and picks the item. */
	protected static void menu(int itemId) {
		Activity activity = screen();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(itemId);
		assertNotNull("no menu item " + activity.getResources().getResourceEntryName(itemId) + " on " + activity, item);
		activity.onOptionsItemSelected(item);
		Host.idle(300);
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

	/** Taps the row of a list that shows this text. */
	protected static void tapRow(int listId, String text) {
		ListView list = (ListView) view(listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (text.equals(rowText(row))) {
				list.performItemClick(row, i, adapter.getItemId(i));
				Host.idle(300);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + rows(listId));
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
}
