/*
 * Shadows that let the framework's tab classes run their own code inside Robolectric. Three are
 * empty @Implements classes: with no @Implementation methods they replace Robolectric's built-in
 * shadows, so calls reach the real TabHost, TabSpec and TabActivity. EmbeddedActivities stands in
 * for LocalActivityManager, keeping one ActivityController per tab id so the TabHost gets each
 * tab's window and the test can ask which screen is current.
 */
package com.ralderio.chaoshi;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part for tabbed screens: Robolectric's own TabHost and TabActivity shadows keep the
 * tabs without building them, and its ActivityThread cannot start an embedded activity. These let
 * the framework's TabHost run as on a device, with each tab's activity created by Robolectric.
 */
public final class TabHostShadows {

    public static final Class<?>[] ALL = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class,
            EmbeddedActivities.class};

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        /**
         * Tab id to its controller; each tab's activity is built once and reused for the life of
         * this manager.
         */
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private ActivityController<? extends Activity> current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // The first request for an id builds the activity through create, start and
            // postCreate; later requests reuse it. Switching tab 0 to 2 pauses 0 and resumes the
            // new 2; going back to 0 pauses 2 and resumes the kept 0. The returned window is what
            // the TabHost shows as the tab's content.
            ActivityController<? extends Activity> controller = started.get(id);
            if (controller == null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
                started.put(id, controller);
            }
            if (current != null && current != controller) {
                current.pause();
            }
            current = controller;
            controller.resume();
            return controller.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // Null until the first tab has been started.
            return current == null ? null : current.get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = started.get(id);
            return controller == null ? null : controller.get();
        }
    }
}
