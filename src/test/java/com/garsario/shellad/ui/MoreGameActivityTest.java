/*
 * Robolectric tests that reach the more-games page the way a user would, by tapping the demo
 * MainActivity's "More games" button. They check what the page shows from its XML config, where
 * its icons come from, that installed games are left out, how the Play store is opened, and the
 * fallback to a saved or asset config. open() starts the game, taps the button, checks that the
 * started intent targets MoreGameActivity and builds that activity from it. id(), text() and
 * find() look up views by resource name or by label. The StandInServer rule records requests, read
 * back through seen(), and the hosts in its down set are expected to be unreachable.
 */
package com.garsario.shellad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldalin.demo1.MainActivity;
import com.raldalin.demo1.host.Idle;
import com.raldalin.demo1.host.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreGameActivityTest {

    @Rule
    public final StandInServer server = new StandInServer();

    private MoreGameActivity open() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(game, "More games");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MoreGameActivity.class.getName(), intent.getComponent().getClassName());
        MoreGameActivity page = Robolectric.buildActivity(MoreGameActivity.class, intent).setup().get();
        // Each test reads layout ids right after open(), so it returns only once
        // more_game_logo_title exists; 5000 is the limit handed to Idle.until.
        Idle.until(() -> page.findViewById(id(page, "more_game_logo_title")) != null, 5000);
        return page;
    }

    @Test
    public void moreGamesPageShowsServerConfigAndOpensThePlayStore() {
        MoreGameActivity page = open();
        assertEquals("More Games Online", text(page, "more_game_logo_title"));
        // Exactly one request to the config URL is expected for this open.
        assertEquals(1, server.seen("https://apps.moregame-host.example/moregame/config.xml").size());
        RadioGroup styles = page.findViewById(id(page, "more_game_radio_group"));
        // Two style tabs, with Hot first; tab order follows the config's style order, which
        // XmlConfigUtilTest checks for the parser.
        assertEquals(2, styles.getChildCount());
        assertEquals("Hot", ((TextView) styles.getChildAt(0)).getText().toString());
        assertEquals("Space Defender", text(page, "more_game_center_app_name"));
        assertEquals("Word Master", text(page, "more_game_bottom_app_name"));
        assertEquals("Find the hidden words.", text(page, "more_game_bottom_app_content"));
        ViewGroup list = page.findViewById(id(page, "more_game_app_container"));
        // Hot lists two games here, but only Road Racer once com.example.jewelpuzzle is installed
        // further down.
        assertEquals(2, list.getChildCount());
        // icons: from the server where it has them, from the assets for the one it lacks
        Idle.until(() -> page.findViewById(id(page, "more_game_center_app_icon")).getBackground() != null
                && page.findViewById(id(page, "more_game_bottom_app_icon")).getBackground() != null
                && list.getChildAt(1).findViewById(id(page, "more_game_list_view_icon")).getBackground() != null, 5000);
        // The server icon is fetched exactly once during the wait above.
        assertEquals(1, server.seen("moregame/word_master.png").size());

        // Tapping the second tab rebuilds the list from that style's apps: one entry, Farm Story
        // 2, whose icon must load too.
        styles.getChildAt(1).performClick();
        assertEquals(1, list.getChildCount());
        assertEquals("Farm Story 2", ((TextView) list.getChildAt(0).findViewById(id(page, "more_game_list_view_name"))).getText().toString());
        Idle.until(() -> list.getChildAt(0).findViewById(id(page, "more_game_list_view_icon")).getBackground() != null, 5000);

        // With no com.android.vending package installed, tapping a list entry is expected to show
        // only the toast.
        list.getChildAt(0).performClick();
        assertEquals("Google play not found!", ShadowToast.getTextOfLatestToast());
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        // A PackageInfo named com.android.vending in the shadow package manager is enough for the
        // page to send ACTION_VIEW market intents pinned to that package.
        shadowOf(page.getPackageManager()).installPackage(vending);
        page.findViewById(id(page, "more_game_center_app_play")).performClick();
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("com.android.vending", market.getPackage());
        assertEquals("market://details?id=com.example.spacedefender", market.getDataString());
        // Installed packages are checked when a tab is selected, so this install must come before
        // the Hot tab is clicked again.
        PackageInfo jewel = new PackageInfo();
        jewel.packageName = "com.example.jewelpuzzle";
        shadowOf(page.getPackageManager()).installPackage(jewel);
        styles.getChildAt(0).performClick(); // the installed game is left out: the list is Road Racer alone
        list.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.roadracer", shadowOf(page).getNextStartedActivity().getDataString());

        // Back finishes the page; the center-app click and the back tap are expected under the
        // MobclickAgent log tag, along with appId=moregame_demo1.
        page.findViewById(id(page, "more_game_back")).performClick();
        assertTrue(page.isFinishing());
        assertTrue(logged("onEvent moregame_click_center") && logged("onEvent moregame_back"));
        assertTrue(logged("appId=moregame_demo1"));
    }

    @Test
    public void savesANewServerVersionAndOpensFromSavedOrAssetConfigWhenTheServerIsDown() {
        // Config host down and nothing saved yet: the page falls back to the asset config, whose
        // title is More Games.
        server.down.add("apps.moregame-host.example");
        assertEquals("More Games", text(open(), "more_game_logo_title"));

        // Once the host answers, the fetched config (version 2) is stored under key app in the
        // app_file preferences.
        server.down.clear();
        open();
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("app_file", 0).getString("app", "");
        assertTrue(saved.contains("<version>2</version>"));

        // Host down again: the saved online config now comes before the asset one, so the online
        // title and center app are shown.
        server.down.add("apps.moregame-host.example");
        MoreGameActivity page = open();
        assertEquals("More Games Online", text(page, "more_game_logo_title"));
        assertEquals("Space Defender", text(page, "more_game_center_app_name"));
    }

    private static boolean logged(String text) {
        // Scans every Robolectric log entry under tag MobclickAgent for a substring; it returns
        // false when none matches, which includes the case where nothing was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    static void click(Activity activity, String label) {
        // Asserts the view exists first, so a missing label fails with the label as the message
        // instead of with a NullPointerException.
        View button = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

    private static View find(View v, String label) {
        // Depth-first search that returns the first TextView (Buttons included) whose text equals
        // label; contentEquals compares characters, so styled text matches too.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    static int id(Activity activity, String name) {
        // getIdentifier looks the name up in the application's package and returns 0 when no such
        // id exists.
        return activity.getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static String text(Activity activity, String name) {
        // There is no null check, so a name missing from the layout fails here with a
        // NullPointerException.
        return ((TextView) activity.findViewById(id(activity, name))).getText().toString();
    }
}
