/*
 * Robolectric tests of AdLoader, taken from the launcher's manager after newProcess() and
 * launch(), with the ad server host in the down set. One test checks parseAds on two formats. The
 * appwall format holds comma-separated parallel lists, and the ad_content array carries a cap per
 * ad_type. The other test checks that getAds swaps icons for bundled presets and returns null when
 * the page's type and the ads' type don't match.
 */
package com.pritenix.pluginSdk.fullAd_core;

import static app.launcher.LauncherRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import com.pritenix.pluginSdk.fullAd_core.cofig.AdGame;
import com.raldalin.demo1.host.StandInServer;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Six entries in pic and click but only three in click2, so any game past the third entry has
     * an empty absUrl.
     */
    private static final String APPWALL = "{\"ad_type\":\"0\",\"appwall\":{\"pic\":\"p1,p2,p3,p4,p5,p6\","
            + "\"click\":\"m?id=g1,m?id=g2,m?id=g3,m?id=g4,m?id=g5,m?id=g6\",\"click2\":\"a1,a2,a3\"}}";
    @Rule
    public final StandInServer server = new StandInServer();
    private AdLoader loader;

    @Before
    public void setUp() throws Exception {
        newProcess();
        server.down.add("fullad.sdk-server.example");
        launch();
        loader = manager().getAdLoader();
    }

    @Test
    public void parsesBothFormatsWithTheirLimits() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "g2";
        shadowOf(app().getPackageManager()).installPackage(installed);
        List games = loader.parseAds(new JSONObject(APPWALL)); // at most four, installed games left out
        assertEquals(4, games.size());
        // With g2 installed, the games are g1, g3, g4 and g5: the package comes from the id= part
        // of click. The cap of four stops before g6, and p5 has no click2 entry, so its absUrl is
        // empty.
        AdGame first = (AdGame) games.get(0), last = (AdGame) games.get(3);
        assertEquals("p1 m?id=g1 g1 a1", first.getIcon() + " " + first.getGoogleUrl() + " " + first.getPackageName() + " " + first.getAbsUrl());
        assertEquals("p5 m?id=g5 g5 ", last.getIcon() + " " + last.getGoogleUrl() + " " + last.getPackageName() + " " + last.getAbsUrl());

        JSONArray content = new JSONArray();
        for (int i = 0; i < 12; i++) content.put(new JSONObject().put("pic", "p" + i).put("click", "m?id=c" + i).put("click2", "a" + i));
        // Each pair is {ad_type, expected count} for twelve entries: types 6 and 8 keep one, type
        // 7 keeps ten, and types 9 and 10 keep four.
        int[][] limits = {{6, 1}, {7, 10}, {8, 1}, {9, 4}, {10, 4}};
        for (int[] c : limits) {
            JSONObject json = new JSONObject().put("ad_type", String.valueOf(c[0])).put("ad_content", content.toString());
            assertEquals("type " + c[0], c[1], loader.parseAds(json).size());
        }
        assertEquals("a0", ((AdGame) loader.parseAds(new JSONObject().put("ad_type", "6").put("ad_content", content)).get(0)).getAbsUrl());
    }

    @Test
    public void fillsInThePresetsWhenTheTypesMatch() {
        // the icons are not downloaded: the presets stand in when the page's type and the ads' type match
        List games = loader.getAds(APPWALL, 0);
        // Four of the six appwall games come back, their icons replaced in order by
        // ltconfig/icon1.png to icon4.png.
        assertEquals(4, games.size());
        for (int i = 0; i < 4; i++) assertEquals("ltconfig/icon" + (i + 1) + ".png", ((AdGame) games.get(i)).getIcon());
        // {page type, ads' type, match}: the grid types match any type, 9 and 10 each other, others only themselves
        int[][] cases = {{3, 7, 1}, {0, 0, 1}, {9, 10, 1}, {10, 9, 1}, {6, 6, 1}, {6, 7, 0}, {9, 5, 0}, {3, -1, 0}};
        for (int[] c : cases) {
            manager().getAdConfig().setAdType(c[0]);
            // getAds returns null for a mismatch, so a non-null list counts as a match; type -1
            // matches nothing, not even grid type 3.
            assertEquals(c[0] + "/" + c[1], c[2] == 1, loader.getAds(APPWALL, c[1]) != null);
        }
    }
}
