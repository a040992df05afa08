/*
 * Robolectric tests of PaymentJoy's start-up and of its pay routing, each run after
 * SdkTestSupport.reset(). The first test checks what starting the game leaves behind: the stored
 * game activity name, an initialised image loader, adwall data fetched once, ads of types 6 and 7,
 * one registered receiver, and a 50-diamond balance with no sync. The second test seeds two
 * pending downloads and installs one of them before start-up, so only that one is credited. The
 * third test taps each button and checks which screen it starts and with which charge-point extra.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldalin.demo1.MainActivity;
import com.raldalin.demo1.host.StandInServer;
import com.telrelix.PaymentSdkV2.activity.AdWallActivity;
import com.telrelix.PaymentSdkV2.activity.CheckOutActivity;
import com.telrelix.PaymentSdkV2.activity.ExchangeActivity;
import com.telrelix.PaymentSdkV2.adwall.AdwallConfig;
import com.telrelix.PaymentSdkV2.adwall.AdwallNativeConfig;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.SharePrefUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telrelix.ltfee.ads.objs.AdManager;

@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {
	@Rule
	public final StandInServer server = new StandInServer();

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
	}

	@Test
	public void initSetsTheSdkGoing() {
		MainActivity game = SdkTestSupport.startGame();

		assertEquals(MainActivity.class.getName(), SharePrefUtil.getInstance(game).getPreferences()
				.getString("share_pref_key_game_activity", ""));
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals(2, AdwallNativeConfig.getInstance().getNativeAdwallItems().size());
		assertEquals(1, server.seen("ad.sdk-server.example/wall/data").size());
		assertEquals("Come and play Jewel Puzzle with me!", AdwallConfig.getInstance().getAdItemByAdId("101").share);
		assertEquals(50, PreferenceUtil.getInstance(game).getDiamondNum());
		assertTrue(AdManager.getInstance().getAds().keySet().containsAll(java.util.Arrays.asList(6, 7)));
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
		// No diamond sync is sent at start-up when nothing is pending.
		assertEquals(0, server.seen("ad.sdk-server.example/wall/diamond").size());
	}

	@Test
	public void initCreditsAnInstalledDownloadOnly() {
		PreferenceUtil prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication());
		// Ads 102 and 101 are recorded as loading by id and package; only farmstory's package is
		// installed before start-up.
		prefs.updateLoadingAds("102", "com.example.farmstory");
		prefs.updateLoadingAds("101", "com.example.jewelpuzzle");
		PackageInfo farm = new PackageInfo();
		farm.packageName = "com.example.farmstory";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(farm);

		SdkTestSupport.startGame();

		// The installed download is credited 20 diamonds (50 becomes 70) and its id moves to the
		// download list, while jewelpuzzle stays loading.
		assertTrue(server.seen("ad.sdk-server.example/wall/diamond").get(0).body.contains("&val=20&"));
		assertEquals(70, prefs.getDiamondNum());
		assertTrue(prefs.getAddTagList().isEmpty());
		assertEquals("102", prefs.getDownloadIds());
		assertEquals("101", prefs.getLoadingIds());
		assertEquals("com.example.jewelpuzzle", prefs.getLoadingPkgs());
	}

	@Test
	public void payOpensTheScreenOfEachLine() {
		MainActivity game = SdkTestSupport.startGame();
		Class<?>[] screens = {AdWallActivity.class, CheckOutActivity.class, ExchangeActivity.class};
		String[] extras = {AdWallActivity.EXTRA_OF_PAY_PARAM_CHARGE_POINT, CheckOutActivity.EXTRA_OF_PAY_PARAM_CHARGE_POINT,
				ExchangeActivity.EXTRA_EXCHANGE_OF_CHARGE_POINT};
		String[] buttons = {"Spend diamonds", "Buy", "Gifts"};
		// Buttons and screens pair by index: Spend diamonds opens AdWallActivity with chgPt 1, Buy
		// opens CheckOutActivity with 2, and Gifts opens ExchangeActivity with 4, each read
		// through that screen's own extra key.
		int[] chgPts = {1, 2, 4};
		for (int i = 0; i < 3; i++) {
			Intent intent = SdkTestSupport.tap(game, buttons[i]);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(chgPts[i], intent.getIntExtra(extras[i], -1));
		}
		// Only the adwall and exchange screens are built here, and each must stay open;
		// PaymentCheckOutTest covers the checkout.
		for (int i : new int[]{0, 2}) {
			Intent intent = new Intent(game, screens[i]).putExtra(extras[i], chgPts[i]);
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertFalse(screen.isFinishing());
		}
		// Waits for the threads started since reset() to end, so the test finishes with that
		// background work done.
		SdkTestSupport.awaitBackground();
	}
}
