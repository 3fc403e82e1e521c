package com.altaro.mobilecenter;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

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
