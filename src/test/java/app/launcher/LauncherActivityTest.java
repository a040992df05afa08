package app.launcher;

import static app.launcher.LauncherRun.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.widget.ImageButton;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.pritenix.pluginSdk.utils.config.CacheConfig;
import com.raldalin.demo1.host.Idle;
import com.raldalin.demo1.host.StandInServer;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric runs the Android classes on the JVM, and ShadowLog captures the log calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * The host the StandInServer answers for. Adding it to server.down or server.cut changes every
     * request to it.
     */
    private static final String SDK = "fullad.sdk-server.example";
    @Rule
    public final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        // Every test starts as a fresh process, as the restart cases below also do.
        newProcess();
    }

    private static void back(LauncherActivity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Asserts the page shown, or else no page, one start of the game and the launcher closing. */
    private static void assertShows(boolean page, LauncherActivity a) {
        assertEquals(page, page(a) != null);
        assertEntered(!page, a);
    }

    private static void assertEntered(boolean entered, LauncherActivity a) {
        // Exactly one start is expected on entry, so a second start from the same launch fails
        // here.
        assertEquals(entered ? 1 : 0, gameStarts());
        assertEquals(entered, a.isFinishing());
    }

    @Test
    public void choosesThePageByFirstStartAndStoredMode() {
        server.down.add(SDK); // the status, mode and code stay as the test stores them
        LauncherActivity a = launch(); // first start: ltpromt.txt's ad_type 3 gives the grid, type 0
        assertEquals(0, manager().getAdConfig().getAdType());
        assertShows(true, a);
        int[][] firsts = {{2, 14}, {5, 5}}; // ad_type 2 gives 14 (no page), any other enters the game
        for (int[] c : firsts) {
            // isFirstStart is set again before each case, so launch() takes the first-start path
            // again.
            prefs().getPrefs().edit().putBoolean("isFirstStart", true).commit();
            manager().getAdConfig().setAdType(c[0]);
            a = launch();
            assertEquals(c[1], manager().getAdConfig().getAdType());
            assertShows(false, a);
        }
        // later starts: status "0" shows the stored mode (6: "1" + code, other non-zero: 14), else the game
        Object[][] later = {{"0", 6, "0", 10, false}, {"0", 6, "", 1, true}, {"0", 4, "", 14, false},
                {"0", 0, "", 0, true}, {"1", 0, "", null, false}};
        for (Object[] c : later) {
            a = launchLater((String) c[0], (Integer) c[1], (String) c[2]);
            if (c[3] != null) assertEquals(c[3], manager().getAdConfig().getAdType());
            assertShows((Boolean) c[4], a);
        }
    }

    @Test
    public void entersTheGameOnceByCloseBackOrNoPage() throws Exception {
        LauncherActivity a = launch();
        // Waiting for status "0" ensures the first sync has stored its result before the page is
        // used.
        Idle.until(() -> "0".equals(prefs().getStatus()), 10000);
        List<ImageButton> buttons = buttons(page(a));
        buttons.get(buttons.size() - 1).performClick(); // the close button
        assertEntered(true, a);
        // the ads are fetched in the background: their icons come from the SDK server
        Idle.until(() -> server.seen(SDK + "/fullad/pic/").size() == 4, 10000);
        server.down.add(SDK); // no later sync changes the modes stored below

        a = launchLater("0", 0, "");
        assertNotNull(page(a));
        back(a);
        assertEntered(true, a);

        a = launchLater("0", 6, "0"); // type 10: the pager floats over the game, no page
        assertShows(false, a);
    }

    @Test
    public void syncsTheAdDataAndShowsItAtTheNextLaunch() throws Exception {
        LauncherActivity a = launch();
        Idle.until(() -> "0".equals(prefs().getStatus()), 10000);
        // Only the first API request is checked for group=1 in its body.
        assertTrue(server.seen(SDK_API).get(0).body.contains("group=1"));
        assertTrue(new File(CacheConfig.getInstance(app()).getAdDataPath()).isFile());
        back(a); // entering the game parses the cache, downloads the icons, stores the ads
        Idle.until(() -> !prefs().getAdJson().isEmpty(), 10000);
        // Four icon files, one for each ad the server returns.
        assertEquals(4, new File(manager().getPicPath()).list().length);

        newProcess();
        a = launch(); // not the first start: status "0", mode 0 shows the grid with the fetched ads
        List games = manager().getAdGames();
        assertEquals(4, games.size());
        assertTrue(((AdGame) games.get(0)).getIcon().endsWith("/fullad/pic/sky_jumper.png"));
        assertEquals(6, buttons(page(a)).size()); // main picture, four games, close
    }

    @Test
    public void keepsNoIconCutShort() throws Exception {
        LauncherActivity a = launch();
        Idle.until(() -> "0".equals(prefs().getStatus()), 10000);
        server.cut.add(SDK); // each icon's download breaks off halfway
        back(a);
        Idle.until(() -> !prefs().getAdJson().isEmpty(), 10000);
        // A broken download leaves no icon file, while the ad JSON is still stored.
        assertEquals(0, new File(manager().getPicPath()).list().length);
    }

    @Test
    public void launchesFromThePresetsWithTheServerDown() throws Exception {
        server.down.add(SDK);
        LauncherActivity a = launch();
        Idle.until(() -> !server.seen(SDK_API).isEmpty(), 10000);
        // With the server down no ads are parsed, yet the page still shows six buttons from the
        // presets.
        assertNull(manager().getAdGames());
        List<ImageButton> buttons = buttons(page(a));
        assertEquals(6, buttons.size());
        buttons.get(0).performClick(); // the game's picture enters the game
        assertEntered(true, a);
        // no ad data was cached: the fetch after entering says so
        Idle.until(() -> ShadowLog.getLogsForTag("fullAd").stream().anyMatch(l -> l.msg.startsWith("更新数据失败")), 10000);

        newProcess();
        a = launch(); // no status was ever stored: straight into the game
        assertShows(false, a);
    }
}
