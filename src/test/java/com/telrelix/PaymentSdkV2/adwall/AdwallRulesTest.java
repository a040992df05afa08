/*
 * Robolectric tests for the logic under the ad wall, driven on a plain Activity without opening
 * the wall screen. They cover parsing the config JSON, the filter that drops ads already shared,
 * downloaded or installed, the text the share call logs, how InnerResult credits diamonds by
 * result code, and the native ad config. serve routes one fixed config body to the data path, with
 * each ad built by item, so a test controls which ads are listed. Diamonds and ad ids are read
 * back through PreferenceUtil.
 */
package com.telrelix.PaymentSdkV2.adwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.raldalin.demo1.MainActivity;
import com.raldalin.demo1.host.StandInServer;
import com.telrelix.PaymentSdkV2.SdkTestSupport;
import com.telrelix.PaymentSdkV2.common.Constant;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;
import com.telrelix.PaymentSdkV2.util.SharePrefUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The rules beneath the ad wall: its configs, the item filter and the results of the ad actions. */
@RunWith(RobolectricTestRunner.class)
public class AdwallRulesTest {
	/**
	 * Path the config requests go to; serve installs a fixed answer for it.
	 */
	private static final String DATA = "ad.sdk-server.example/wall/data";
	@Rule
	public final StandInServer server = new StandInServer();
	private Activity activity;
	private PreferenceUtil prefs;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
		// A bare Activity gives the SDK singletons a Context without opening any SDK screen.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = PreferenceUtil.getInstance(activity);
	}

	@After
	public void tearDown() {
		// Parsing a config sets this static flag, so it is cleared to keep it from reaching later
		// tests.
		Constant.isFacebookUseOurs = false;
	}

	private void serve(String... items) {
		// The answer fixes diamond_num 7, free_type 2 and gift 0, which the parsing test reads
		// back; items is the comma-joined list passed in.
		server.route(DATA, "text/plain", "{\"diamond_num\":\"7\",\"free_type\":\"2\",\"game_share\":\"s\",\"game_url\":\"/g\","
				+ "\"gift\":0,\"facebook\":1,\"items\":[" + String.join(",", items) + "]}");
	}

	private static String item(String id, int action, String pkg, String banner) {
		// Every item shares price 5, show_type 1, abs_url as a base and a declared banner size of
		// 300 by 100; only the id, action type, package and banner file vary.
		return "{\"ad_id\":\"" + id + "\",\"package_name\":\"" + pkg + "\",\"action_type\":\"" + action
				+ "\",\"show_type\":\"1\",\"price\":\"5\",\"abs_url\":\"http://res.example/\",\"banner_url\":\"" + banner
				+ "\",\"banner_width\":\"300\",\"banner_height\":\"100\",\"icon_url\":\"i.png\",\"icon_title\":\"t\","
				+ "\"icon_desc\":\"d\",\"market_url\":\"m\",\"share\":\"s\",\"price_position\":\"1\"}";
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private static List<String> ids(List<AdwallCfgData.AdItem> items) {
		List<String> ids = new ArrayList<String>();
		for (AdwallCfgData.AdItem item : items) ids.add(item.adId);
		return ids;
	}

	@Test
	public void cfgJsonTakesTheBannerSizeFromTheFileName() {
		serve(item("1", 2, "p1", "a_640x200.png"), item("2", 3, "p2", "v2.0/b_c_320X100.png"), item("3", 2, "p3", "plain.png"));
		// requestCfgData stores diamond_num in preferences and keys the items ad_item1, ad_item2
		// and so on in list order.
		AdwallCfgData data = new AdwallCfgJson().requestCfgData(activity);

		assertEquals(7, prefs.getDiamondNum());
		assertEquals(2, data.freeType);
		assertEquals(3, data.adItemNum);
		AdwallCfgData.AdItem first = data.adItems.get("ad_item1");
		// Relative banner and icon names are joined to abs_url.
		assertEquals("http://res.example/a_640x200.png", first.bannerUrl);
		assertEquals("http://res.example/i.png", first.iconUrl);
		// A size in the banner file name overrides the declared one, whether it uses x or X and
		// even after a directory: a_640x200.png gives 640 by 200, b_c_320X100.png gives 320 by
		// 100, and plain.png keeps the declared 300 by 100.
		assertEquals(Arrays.asList("640", "200"), Arrays.asList(first.bannerWidth, first.bannerHeight));
		AdwallCfgData.AdItem second = data.adItems.get("ad_item2");
		assertEquals(Arrays.asList("320", "100"), Arrays.asList(second.bannerWidth, second.bannerHeight));
		AdwallCfgData.AdItem third = data.adItems.get("ad_item3");
		assertEquals(Arrays.asList("300", "100"), Arrays.asList(third.bannerWidth, third.bannerHeight));
		// gift 0 is saved as false under the game-has-gift key; reading with a default of true
		// shows the value was written.
		assertFalse(SharePrefUtil.getInstance(activity).getPreferences().getBoolean("share_pref_key_game_has_gift", true));
		assertTrue(Constant.isFacebookUseOurs);

		server.down.add("ad.sdk-server.example");
		// When the config host fails, requestCfgData returns null.
		assertNull(new AdwallCfgJson().requestCfgData(activity));
	}

	@Test
	public void aShareWithNoTextSharesNoEarlierText() {
		MainActivity game = SdkTestSupport.startGame();
		// The share runs twice, the second time with empty text; the last log line ending in ": "
		// shows the empty text was logged as empty and not as the earlier text.
		for (String text : new String[] {"Play with me!", ""}) {
			AdwallLogic.getInstance(game, null).doShare(game, text, "");
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OnekeyShare");
		assertTrue(logs.get(logs.size() - 1).msg.endsWith(": "));
	}

	@Test
	public void configLeavesOutDoneAndInstalledAds() {
		// Ads 1 and 4 have action type 2 and ads 2, 3 and 5 have type 3; ad 1 is marked shared, ad
		// 2 downloaded, and the packages of ads 3 and 4 are installed.
		serve(item("1", 2, "p1", ""), item("2", 3, "p2", ""), item("3", 3, "p3", ""), item("4", 2, "p4", ""), item("5", 3, "p5", ""));
		prefs.updateShareIds("1");
		prefs.updateDownloadIds("2");
		install("p3");
		install("p4");
		assertTrue(AdwallConfig.getInstance().requestConfigData(activity));
		// Only 4 and 5 remain: the shared and downloaded ids drop 1 and 2, and an installed
		// package drops the type-3 ad 3 but keeps the type-2 ad 4.
		assertEquals(Arrays.asList("4", "5"), ids(AdwallConfig.getInstance().getAdwallItems(activity)));
	}

	@Test
	public void innerResultCreditsBySuccessAndDropsStaleLoadingAds() throws Exception {
		AdwallConfig config = AdwallConfig.getInstance();
		config.requestConfigData(activity);
		final List<String> told = new ArrayList<String>();
		// Every InnerResult call reports its code and first param here, and the last assertion
		// checks them in order.
		config.setCallBack((result, param) -> told.add(result + ":" + param.get(0)));

		// Code -1 credits nothing, so the balance stays at 50.
		config.InnerResult(-1, new ArrayList<String>(Arrays.asList("101", "Twitter")));
		assertEquals(50, prefs.getDiamondNum());
		// Code 3 for ad 101 adds its price of 10 (50 + 10 = 60), records 101 as shared and posts a
		// sync with val=10.
		config.InnerResult(3, new ArrayList<String>(Arrays.asList("101", "Twitter")));
		SdkTestSupport.awaitBackground();
		assertEquals(60, prefs.getDiamondNum());
		assertEquals("101", prefs.getShareIds());
		assertTrue(server.seen("ad.sdk-server.example/wall/diamond").get(0).body.contains("&val=10&"));

		String path = new java.io.File(Environment.getExternalStorageDirectory(), ".joysdk/data/user.properties").getPath();
		for (int daysAgo : new int[] {2, 3}) {
			prefs.updateLoadingAds("102", "com.example.farmstory");
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_YEAR, -daysAgo);
			// The loading time for the package is written as a day stamp just before each failed
			// result: 2 days old keeps 102 loading, 3 days old drops it.
			PropertyUtil.saveProperty("pref_key_loading_ad_times", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())
					+ "com.example.farmstory", path);
			config.InnerResult(0, new ArrayList<String>(Arrays.asList("102", "failed")));
			assertEquals(daysAgo < 3 ? "102" : "", prefs.getLoadingIds());
		}
		prefs.updateLoadingAds("102", "com.example.farmstory");
		// A success for 102 adds 20 (60 + 20 = 80), moves the ad to downloaded ids and clears the
		// loading packages.
		config.InnerResult(3, new ArrayList<String>(Arrays.asList("102", "success")));
		SdkTestSupport.awaitBackground();
		assertEquals(80, prefs.getDiamondNum());
		assertEquals("102", prefs.getDownloadIds());
		assertEquals("", prefs.getLoadingPkgs());
		// Both failed results were reported as code 0, though only the second dropped the ad.
		assertEquals(Arrays.asList("-1:101", "3:101", "0:102", "0:102", "3:102"), told);
	}

	@Test
	public void nativeConfigKeepsAnAdUnlessBothDownloadedAndShared() {
		AdwallNativeConfig config = AdwallNativeConfig.getInstance();
		assertTrue(config.requestConfigData(activity));
		// Ad 102's icon is a relative path, and id 103 is not in the native config, so it gives
		// null.
		assertEquals("imgs/native/icon_2.png", config.getNativeAdItemByAdId("102").iconUrl);
		assertNull(config.getNativeAdItemByAdId("103"));
		prefs.updateShareIds("101");
		// An ad that is only shared stays listed; once it is also downloaded it is dropped.
		assertEquals(Arrays.asList("101", "102"), ids(config.getNativeAdwallItems()));
		prefs.updateDownloadIds("101");
		assertEquals(Arrays.asList("102"), ids(config.getNativeAdwallItems()));
	}
}
