/*
 * Drives LauncherActivity under Robolectric and reads back what it did. newProcess clears the
 * static references of a fixed list of SDK classes so their next use builds fresh state, as after
 * a process restart, while preferences and files stay. launch builds and resumes the activity and
 * drains the main looper; launchLater first writes the start state into the SDK's preferences. The
 * readers count game starts, collect ImageButtons and return the shown page.
 */
package app.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import com.pritenix.pluginSdk.fullAd_core.FullAdManager;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdPreferences;
import com.raldalin.demo1.MainActivity;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper: starts LauncherActivity as the program does, and reads what it did. */
public final class LauncherRun {
    public static final String SDK_API = "fullad.sdk-server.example/fullad/api";
    /**
     * Names are resolved with Class.forName, so a renamed or moved class makes newProcess throw
     * ClassNotFoundException.
     */
    private static final String[] SINGLETONS = {"app.launcher.LauncherActivity",
            "com.pritenix.pluginSdk.fullAd_core.FullAdManager", "com.pritenix.pluginSdk.fullAd_core.AdLoader",
            "com.pritenix.pluginSdk.fullAd_core.cofig.PromtConfig", "com.pritenix.pluginSdk.fullAd_core.cofig.AdPreferences",
            "com.pritenix.pluginSdk.fullAd_core.appearance.AppearanceFactory",
            "com.pritenix.pluginSdk.fullAd_core.appearance.FlingOverlay",
            "com.pritenix.pluginSdk.fullAd_core.appearance.SingleOverlay",
            "com.pritenix.pluginSdk.utils.config.AppConfig", "com.pritenix.pluginSdk.utils.config.SdkConfig",
            "com.pritenix.pluginSdk.utils.config.CacheConfig"};

    private LauncherRun() {}

    /** Forgets the SDK's singletons, as a new process does (preferences and files stay). */
    public static void newProcess() throws Exception {
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                int m = f.getModifiers();
                // Final statics cannot be set this way, and null cannot go into a primitive, so
                // those are skipped; primitive static flags or counters keep their values across
                // simulated processes.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    // The null receiver is allowed because the field is static.
                    f.set(null, null);
                }
            }
        }
    }

    public static LauncherActivity launch() {
        // setup() takes the activity through create, start, resume and making it visible.
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Runs the tasks queued on the main thread during startup, so they have run before the
        // test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A later start: not the first, with the status, mode and code the server left. */
    public static LauncherActivity launchLater(String status, int mode, String code) {
        // commit writes synchronously, so the values are in place before launch reads them.
        prefs().getPrefs().edit().putBoolean("isFirstStart", false).putString("status", status)
                .putInt("mode", mode).putString("code", code).commit();
        return launch();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static FullAdManager manager() {
        return FullAdManager.getInstance(app());
    }

    public static AdPreferences prefs() {
        return AdPreferences.getInstance(app());
    }

    /** The activities started since the last call. */
    public static List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so every call sees only starts
        // after the previous call.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) out.add(i);
        return out;
    }

    /** How many times main_activity was started since the last call. */
    public static int gameStarts() {
        int n = 0;
        for (Intent i : started()) {
            // Intents without a component are skipped rather than matched by action.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) n++;
        }
        return n;
    }

    /** The ImageButtons under root, in tree order. */
    public static List<ImageButton> buttons(View root) {
        List<ImageButton> out = new ArrayList<>();
        // Depth-first, parents before children, so the order follows the view tree.
        if (root instanceof ImageButton) out.add((ImageButton) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(buttons(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The page the launcher shows (null if none). */
    public static View page(LauncherActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of the content view counts as the page.
        return content.getChildCount() == 0 ? null : content.getChildAt(0);
    }
}
