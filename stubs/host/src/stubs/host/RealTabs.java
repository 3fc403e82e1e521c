/*
 * Part of the host stand-in (see Host): Robolectric's own TabActivity and TabHost shadows are
 * fakes that never show a tab's activity. These shadows replace them with nothing, so the
 * framework's real TabActivity, ActivityGroup and TabHost run, as on a phone.
 */
package stubs.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.app.TabActivity;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

public final class RealTabs {

	private RealTabs() {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** A tab's activity is built the way the host builds every other one, inside its parent. */
	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		@RealObject
		private LocalActivityManager manager;
		private final Map<String, ActivityController<? extends Activity>> tabs = new HashMap<>();
		private ActivityController<? extends Activity> current;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity parent = ReflectionHelpers.getField(manager, "mParent");
			if (current != null && current != tabs.get(id)) {
				current.pause();
			}
			ActivityController<? extends Activity> tab = tabs.get(id);
			if (tab == null) {
				Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				tab = Robolectric.buildActivity(screen, intent);
				Shadow.<ShadowActivity>extract(tab.get()).setParent(parent);
				// like the phone's LocalActivityManager: the tab's window is not added to the window
				// manager; TabHost puts its decor view into the tab content of the parent
				tabs.put(id, tab.create().start().postCreate(null).resume());
			} else if (tab != current) {
				tab.resume();
			}
			current = tab;
			return tab.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return tabs.containsKey(id) ? tabs.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null) {
				current.resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null) {
				current.pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> tab : tabs.values()) {
				if (tab == current) {
					tab.pause();
				}
				tab.stop().destroy();
			}
			tabs.clear();
			current = null;
		}
	}
}
