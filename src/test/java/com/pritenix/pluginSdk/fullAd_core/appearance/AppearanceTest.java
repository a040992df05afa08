/*
 * Robolectric tests of how the full-ad manager draws each ad type and what taps on it do. look()
 * sets the type in the shared ad config, asks the manager for a view, and idles the main looper so
 * posted work runs before the view is inspected. Types that float an overlay, or that are out of
 * range, give null. Each test starts with newProcess(); launch() or launchLater() then starts the
 * launcher. The ad API requests are read back from the StandInServer rule under SDK_API.
 */
package com.pritenix.pluginSdk.fullAd_core.appearance;

import static app.launcher.LauncherRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageButton;
import app.launcher.LauncherActivity;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.pritenix.pluginSdk.utils.IoUtils;
import com.raldalin.demo1.host.Idle;
import com.raldalin.demo1.host.StandInServer;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {
    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        newProcess();
    }

    private static View look(int type) {
        manager().getAdConfig().setAdType(type);
        View view = manager().getView();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static Object background(View v) {
        // Drawables loaded from the same resource are distinct objects that share a ConstantState,
        // so comparing the states tells which indicator a dot shows.
        return v.getBackground().getConstantState();
    }

    @Test
    public void eachTypeShowsItsLookWithThePresets() {
        launch();
        int[] games = {4, 1, 2, 2, 3, 3}; // the grid types: main picture, games, close
        // Worked example: type 0 has four games, so it shows 4 + 2 = 6 buttons; type 5 has three
        // games, so it shows 5.
        for (int type = 0; type <= 5; type++) assertEquals(games[type] + 2, buttons(look(type)).size());
        assertEquals(2, buttons(look(6)).size()); // one ad and close
        ViewGroup gallery = (ViewGroup) look(7);
        // Type 7's Gallery holds the four preset games.
        assertEquals(4, ((Gallery) gallery.getChildAt(0)).getAdapter().getCount());

        ViewGroup fling = (ViewGroup) look(9);
        ViewPager pager = (ViewPager) fling.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        // Child 2 of the fling layout is the dot row. The current page's dot carries the on
        // indicator, so moving to page 2 moves it from dot 0 to dot 2.
        ViewGroup dots = (ViewGroup) fling.getChildAt(2);
        Object on = app().getDrawable(android.R.drawable.button_onoff_indicator_on).getConstantState();
        assertEquals(on, background(dots.getChildAt(0)));
        pager.setCurrentItem(2);
        assertEquals(on, background(dots.getChildAt(2)));
        assertNotEquals(on, background(dots.getChildAt(0)));

        // The types just outside the tested range, -1 and 14, give no view.
        assertNull(look(-1));
        assertNull(look(14));
        assertEquals(0, gameStarts()); // a look with no page leaves entering the game to the launcher
    }

    @Test
    public void overlaysFloatOverTheGameAndCloseOnTapOrClose() throws Exception {
        // one fetched ad of type 8, its icon already downloaded
        prefs().setAdJson("{\"ad_type\":\"8\",\"ad_content\":[{\"pic\":\"http://fullad.sdk-server.example/fullad/pic/"
                + "tank_hero.png\",\"click\":\"market://details?id=com.demo.tankhero\",\"click2\":\"http://games.example/t\"}]}");
        // The icon file is written to ltfullad/Pic before launchLater reads the saved JSON and
        // type, so its one game is ready at once.
        prefs().setAdType(8);
        File pic = new File(IoUtils.getStoragePath(app(), "ltfullad/Pic"), "tank_hero.png");
        pic.getParentFile().mkdirs();
        Files.copy(getClass().getResourceAsStream("/server/fullad.sdk-server.example/fullad/pic/tank_hero.png"), pic.toPath());
        launchLater("1", 0, "");
        assertEquals(1, manager().getAdGames().size());
        // This count is read and thrown away before look(8), whose own check expects 0 starts.
        gameStarts();

        assertNull(look(8)); // the big button floats; the launcher, not the look, starts the game
        assertEquals(0, gameStarts());
        // SingleOverlay.view has a parent while it is shown. Tapping button 1, and after reshowing
        // it tapping button 0, each detach it.
        assertNotNull(SingleOverlay.view.getParent());
        buttons(SingleOverlay.view).get(1).performClick();
        assertNull(SingleOverlay.view.getParent());
        look(8);
        buttons(SingleOverlay.view).get(0).performClick();
        assertNull(SingleOverlay.view.getParent());

        // Type 10 floats FlingOverlay instead: child 1 detaches it, and so does tapping the first
        // pager item after it is shown again.
        assertNull(look(10));
        ViewGroup fling = (ViewGroup) FlingOverlay.view;
        assertNotNull(fling.getParent());
        fling.getChildAt(1).performClick();
        assertNull(fling.getParent());
        look(10);
        ViewPager pager = (ViewPager) ((ViewGroup) FlingOverlay.view).getChildAt(0);
        ((View) ((FlingPage.MyAdapter) pager.getAdapter()).items.get(0)).performClick();
        assertNull(FlingOverlay.view.getParent());
        // The test ends only once two API requests whose bodies mention tankhero have been
        // recorded.
        Idle.until(() -> server.seen(SDK_API).stream().filter(s -> s.body.contains("tankhero")).count() == 2, 10000);
    }

    @Test
    public void tappingAGamePostsTheClickThenOpensItsPage() throws Exception {
        LauncherActivity a = launch();
        ImageButton game = buttons(page(a)).get(1); // show_ad1
        game.performClick(); // no Play store: the abs URL
        // The click report is posted in the background. Its body is URL-encoded, so the market URL
        // and the preset icon path appear with %3A and %2F.
        Idle.until(() -> server.seen(SDK_API).stream().anyMatch(s -> s.body.contains("group=2")), 10000);
        String body = server.seen(SDK_API).stream().filter(s -> s.body.contains("group=2")).findFirst().get().body;
        assertTrue(body, body.contains("click_url=market%3A%2F%2Fdetails%3Fid%3Dcom.demo.farmstory"));
        assertTrue(body, body.contains("pic_src=ltconfig%2Ficon1.png"));
        // Without the Play store, the ACTION_VIEW goes to the game's http absUrl.
        Intent open = started().get(0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://games.example/farmstory", open.getDataString());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app().getPackageManager()).installPackage(store);
        game.performClick(); // the Play store's page
        open = started().get(0);
        assertEquals("com.android.vending", open.getPackage());
        assertEquals("market://details?id=com.demo.farmstory", open.getDataString());

        // An activity with a MAIN/LAUNCHER filter in com.demo.farmstory makes the game count as
        // installed.
        ComponentName installed = new ComponentName("com.demo.farmstory", "com.demo.farmstory.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(installed, main);
        assertFalse(a.isFinishing());
        game.performClick(); // installed: launched, and the launcher closes
        assertEquals(installed, started().get(0).getComponent());
        assertTrue(a.isFinishing());

        // The store package is removed and game 1's absUrl is set to a value that is not http
        // before button 2 is tapped.
        shadowOf(app().getPackageManager()).removePackage("com.android.vending");
        ((AdGame) manager().getAdConfig().getAdGames().get(1)).setAbsUrl("market-only");
        buttons(page(a)).get(2).performClick(); // no store, no http URL: into the game
        assertEquals(1, gameStarts());
    }
}
