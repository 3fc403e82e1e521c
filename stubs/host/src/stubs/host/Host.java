/*
 * Stand-in for the Android device that hosts Mobile Center, not part of the app.
 * Under Robolectric it does what the phone's activity manager does: it starts the
 * manifest's launcher activity, starts each activity the app asks for, pauses the one
 * below it, destroys those that finish and resumes the one underneath (handing it the
 * result when it had started the finished one for a result), hands intents meant for
 * other apps' activities over to them (handedToOtherApps() lists them), while letting
 * the main thread's queue and the app's background threads run. A long press on a list
 * row opens the activity's own context menu, turn() turns the phone and trust() installs a
 * server's certificate on it. main() is the start command: it starts the mobile-server
 * stand-in, launches the app and prints the screen it reaches and that screen's visible texts.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.Duration;
import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.mobileserver.MobileServer;

@RunWith(RobolectricTestRunner.class)
public class Host {

	private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private static final Map<WebView, String> rendered = new WeakHashMap<>();
	private static long clock = -1;
	private static final List<Intent> toOtherApps = new ArrayList<>();
	// activities started for a result: the one that asked and its request code
	private static final Map<Activity, Object[]> callers = new WeakHashMap<>();

	/** Starts the app from its launcher icon. */
	public static Activity launch() {
		stack.clear();
		toOtherApps.clear();
		// a phone's shared storage (its "memory card") is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		clock = -1;
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		start(intent);
		return current();
	}

	/**
	 * The user installs these certificates on the phone (a server's own, self-signed): from then on
	 * the phone's HTTPS connections trust servers that show them, and here no others.
	 */
	public static void trust(X509Certificate... certificates) throws Exception {
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		store.load(null, null);
		for (int i = 0; i < certificates.length; i++) {
			store.setCertificateEntry("user" + i, certificates[i]);
		}
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, factory.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	/** The activity on top, as the user sees it. */
	public static Activity current() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** The activity whose content the user sees: the top one, or the open tab's activity inside it. */
	public static Activity shown() {
		Activity top = current();
		if (top instanceof ActivityGroup) {
			Activity tab = ((ActivityGroup) top).getLocalActivityManager().getCurrentActivity();
			return tab != null ? tab : top;
		}
		return top;
	}

	/** Lets the given time pass on the phone. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step();
		} while (System.currentTimeMillis() < end);
	}

	/** Lets time pass until the condition holds; false when it never did. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	/** Waits until an activity of the given class is on top. */
	public static <T extends Activity> T waitForScreen(Class<T> screen, long timeoutMs) {
		waitFor(() -> screen.isInstance(current()), timeoutMs);
		return screen.isInstance(current()) ? screen.cast(current()) : null;
	}

	/**
	 * A long press on a list row and a tap on an item of the context menu it opens: the list's
	 * activity builds the menu in its onCreateContextMenu and gets the tapped item in
	 * onContextItemSelected, with the row as the item's menu info, as on the phone.
	 */
	public static boolean contextMenu(AbsListView list, int position, int itemId) {
		// The row is a view freshly made by the adapter, not the row shown on screen, unlike
		// Android, where the menu info targets the pressed child.
		View row = list.getAdapter().getView(position, null, list);
		AdapterView.OnItemLongClickListener longClick = list.getOnItemLongClickListener();
		if (longClick != null && longClick.onItemLongClick(list, row, position, list.getItemIdAtPosition(position))) {
			step();
			return false;
		}
		ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, position, list.getItemIdAtPosition(position));
		Activity activity = (Activity) list.getContext();
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		ReflectionHelpers.callInstanceMethod(menu, "setCurrentMenuInfo", ClassParameter.from(ContextMenu.ContextMenuInfo.class, info));
		// Called whether or not the activity registered the list with registerForContextMenu,
		// unlike Android, where an unregistered list opens no menu.
		activity.onCreateContextMenu(menu, list, info);
		ReflectionHelpers.callInstanceMethod(menu, "setCurrentMenuInfo", ClassParameter.from(ContextMenu.ContextMenuInfo.class, null));
		MenuItem item = menu.findItem(itemId);
		step();
		if (item == null || !item.isVisible() || !item.isEnabled()) {
			return false;
		}
		boolean handled = activity.onContextItemSelected(item);
		step();
		return handled;
	}

	/**
	 * The hardware Back key: the key goes to the dialog on top if one shows, else to the screen's
	 * window, which hands it to the focused view, so a tab's activity gets it before its TabActivity.
	 */
	public static void back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (dialog != null && dialog.isShowing()) {
				dialog.dispatchKeyEvent(key);
			} else {
				current().dispatchKeyEvent(key);
			}
		}
		step();
	}

	/**
	 * The phone turned or resized: the qualifiers (such as "+land") take effect and the activity on
	 * top is told of the new configuration, as the phone does for one that handles the change itself.
	 */
	public static void turn(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		stack.peek().configurationChange();
		step();
	}

	private static void step() {
		// the phone's clock runs: messages posted with a delay come due as time passes
		long now = System.currentTimeMillis();
		long passed = clock < 0 ? 0 : Math.max(0, now - clock);
		clock = now;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(passed));
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Activity caller = shown();
			IntentForResult forResult = nextForResult();
			// An intent without a component always counts as another app's, even where one of the
			// app's own activities declares a matching filter; Android would start that activity.
			if (!ownActivity(next)) {
				toOtherApps.add(next);
				continue;
			}
			start(next);
			if (forResult != null && forResult.requestCode >= 0 && caller != null) {
				callers.put(current(), new Object[] {caller, forResult.requestCode});
			}
		}
		if (!stack.isEmpty()) {
			renderPages(current().getWindow().getDecorView());
		}
		// a tab's activity that finishes asks its TabActivity to finish, as Activity.finish() does on a
		// phone for an activity with a parent (Robolectric's finish() only marks the child)
		for (ActivityController<? extends Activity> entry : stack) {
			Activity screen = entry.get();
			if (screen instanceof ActivityGroup && !screen.isFinishing()) {
				Activity tab = ((ActivityGroup) screen).getLocalActivityManager().getCurrentActivity();
				if (tab != null && tab.isFinishing()) {
					screen.finishFromChild(tab);
				}
			}
		}
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			Activity done = stack.peek().get();
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty()) {
				stack.peek().restart().start();
				Object[] caller = callers.remove(done);
				if (caller != null) {
					shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1],
							shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				stack.peek().resume();
			}
		}
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The intents the app handed to other apps' activities (chooser, mail, browser), oldest first. */
	public static List<Intent> handedToOtherApps() {
		return new ArrayList<>(toOtherApps);
	}

	private static boolean ownActivity(Intent intent) {
		return intent.getComponent() != null
				&& intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
	}

	// the request code of the start just taken, kept by the instrumentation in step with the intents
	private static IntentForResult nextForResult() {
		Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
		return ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult");
	}

	// the phone's web engine: a page that was asked for is reported loaded to the app's client
	private static void renderPages(View view) {
		if (view instanceof WebView) {
			WebView web = (WebView) view;
			String url = shadowOf(web).getLastLoadedUrl();
			// onPageStarted is never called, and a second load of the same URL in the same WebView
			// is not reported again, unlike Android, which fires both for every load.
			if (url != null && !url.equals(rendered.get(web)) && shadowOf(web).getWebViewClient() != null) {
				rendered.put(web, url);
				shadowOf(web).getWebViewClient().onPageFinished(web, url);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				renderPages(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static void start(Intent intent) {
		try {
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> below = stack.peek();
			if (below != null && !below.get().isFinishing()) {
				below.pause();
			}
			stack.push(Robolectric.buildActivity(screen, intent).setup());
			if (below != null) {
				if (below.get().isFinishing()) {
					stack.remove(below);
					below.stop().destroy();
				} else {
					below.stop();
				}
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen's name and the texts the user sees on it, dialogs included. */
	public static String screen() {
		StringBuilder out = new StringBuilder(current().getClass().getSimpleName()).append('\n');
		texts(current().getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("[dialog]\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void run() throws Exception {
		MobileServer server = MobileServer.start();
		trust(server.certificate());
		System.out.println("Mobile server stand-in: type " + server.getUrl() + " as the service URL");
		launch();
		System.out.println(screen());
		idle(4000);
		System.out.println(screen());
		server.stop();
	}

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(Host.class).wasSuccessful() ? 0 : 1);
	}
}
