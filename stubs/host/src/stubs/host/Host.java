/*
 * Stand-in for the Android device that hosts Mobile Center, not part of the app.
 * Under Robolectric it does what the phone's activity manager does: it starts the
 * manifest's launcher activity, starts each activity the app asks for, pauses the one
 * below it, destroys those that finish and resumes the one underneath, handing it the
 * result of the one that finished when it had started it for a result, while letting
 * the main thread's queue and the app's background threads run. A long press on a list
 * row opens the activity's own context menu. main() is the start
 * command: it starts the mobile-server stand-in, launches the app and prints the
 * screen it reaches and that screen's visible texts.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.mobileserver.MobileServer;

@RunWith(RobolectricTestRunner.class)
public class Host {

	private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private static final Map<WebView, String> rendered = new WeakHashMap<>();
	// activities started for a result: who asked and with which request code
	private static final Map<Activity, Object[]> requests = new WeakHashMap<>();

	/** Starts the app from its launcher icon. */
	public static Activity launch() {
		stack.clear();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		start(intent);
		return current();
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

	/** The hardware Back key. */
	public static void back() {
		current().onBackPressed();
		step();
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Activity requester = shown();
			int requestCode = requestCode(next);
			start(next);
			if (requestCode >= 0 && requester != null) {
				requests.put(current(), new Object[] {requester, requestCode});
			}
		}
		if (!stack.isEmpty()) {
			renderPages(current().getWindow().getDecorView());
		}
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			ActivityController<? extends Activity> done = stack.pop();
			done.pause().stop().destroy();
			Object[] request = requests.remove(done.get());
			if (!stack.isEmpty()) {
				stack.peek().restart().start();
				if (request != null) {
					// the result goes to the activity that asked for it (inside its tab host) before it resumes
					ReflectionHelpers.callInstanceMethod(request[0], "onActivityResult",
							ClassParameter.from(int.class, request[1]),
							ClassParameter.from(int.class, shadowOf(done.get()).getResultCode()),
							ClassParameter.from(Intent.class, shadowOf(done.get()).getResultIntent()));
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

	// the phone's web engine: a page that was asked for is reported loaded to the app's client
	private static void renderPages(View view) {
		if (view instanceof WebView) {
			WebView web = (WebView) view;
			String url = shadowOf(web).getLastLoadedUrl();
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

	// the request code the intent was started with; -1 for a plain start
	private static int requestCode(Intent intent) {
		try {
			Object asked = ReflectionHelpers.callInstanceMethod(Shadow.extract(
					((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
					"getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, intent));
			return asked == null ? -1 : ReflectionHelpers.<Integer>getField(asked, "requestCode");
		} catch (RuntimeException notForResult) {
			return -1;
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
