/*
 * Robolectric tests for the ad wall opened from the game's Spend diamonds button. They cover its
 * two ad rows, the first-visit tips and gift toast, hiding ads whose images fail, and crediting or
 * spending diamonds through share, download and buy. openWall starts the game once per test and
 * builds a fresh AdWallActivity from the tap's Intent, so state between openings passes only
 * through preferences and files on external storage. Timed UI work is advanced with idleFor on the
 * main looper, and background work is awaited before asserting on toasts, balances and recorded
 * requests.
 */
package com.telrelix.PaymentSdkV2.adwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalin.demo1.MainActivity;
import com.raldalin.demo1.host.Idle;
import com.raldalin.demo1.host.StandInServer;
import com.telrelix.PaymentSdkV2.SdkTestSupport;
import com.telrelix.PaymentSdkV2.activity.AdWallActivity;
import com.telrelix.PaymentSdkV2.util.EncryptUtil;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;
import com.telrelix.PaymentSdkV2.util.PropertyUtil;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import net.frederico.showtipsview.ShowTipsView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The ad wall's jobs, each opened from the game stand-in's "Spend diamonds" button. */
@RunWith(RobolectricTestRunner.class)
public class AdWallActivityTest {
	/**
	 * Path of the diamond sync request; tests read its recorded bodies to see the val each change
	 * sent.
	 */
	private static final String DIAMOND = "ad.sdk-server.example/wall/diamond";
	@Rule
	public final StandInServer server = new StandInServer();
	/**
	 * Started by the first openWall and kept, so every opening in a test reports to the same game.
	 */
	private MainActivity game;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
	}

	private ActivityController<AdWallActivity> openWall() {
		if (game == null) game = SdkTestSupport.startGame();
		Intent intent = SdkTestSupport.tap(game, "Spend diamonds");
		return Robolectric.buildActivity(AdWallActivity.class, intent).setup();
	}

	private static void run(long ms) {
		// Advances the main looper's clock by ms and runs the tasks due in that window; the wall's
		// delayed posts and animations only progress through this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(AdWallActivity wall, int id) {
		return ((TextView) wall.findViewById(id)).getText().toString();
	}

	private static RecyclerView list(AdWallActivity wall) {
		return (RecyclerView) wall.findViewById(4096);
	}

	/** Taps the tip on show, returns its title (null: no tip). */
	private static String nextTip(AdWallActivity wall) {
		// Advancing 300 ms first lets a tip scheduled on the looper be attached before the decor
		// view is searched.
		run(300);
		ViewGroup decor = (ViewGroup) wall.getWindow().getDecorView();
		// A shown tip is the decor view's last child; any other last child means no tip is on
		// screen.
		View last = decor.getChildAt(decor.getChildCount() - 1);
		if (!(last instanceof ShowTipsView)) return null;
		// Inside the tip's first box, child 0 is the title and child 2 the button tapped to
		// dismiss it, which lets the next tip follow.
		ViewGroup box = (ViewGroup) ((ViewGroup) last).getChildAt(0);
		box.getChildAt(2).performClick();
		return ((TextView) box.getChildAt(0)).getText().toString();
	}

	private static void share(AdWallActivity wall, int button, boolean loseImage) {
		list(wall).getChildAt(0).performClick();
		// Deleting the saved share image before the choice makes the share find no image, which
		// the test expects to end as Share Failed.
		if (loseImage) new File(file(".joysdk/share/share_game.png")).delete();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		SdkTestSupport.awaitBackground();
	}

	@Test
	public void wallShowsAdsWithNativeStandInThenTipsAndGiftToast() throws Exception {
		CountDownLatch held = new CountDownLatch(1);
		// The latch holds the banner image request until the test releases it, so the row can be
		// checked while its image is still loading.
		server.route("res.sdk-server.example/adwall/jewel_1080x360.png", request -> {
			try {
				held.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return null; // then the file answers
		});
		AdWallActivity wall = openWall().get();
		assertEquals("50", text(wall, 6));
		// The list holds two rows: a banner ad first and an icon ad second.
		ViewGroup banner = (ViewGroup) list(wall).getChildAt(0), icon = (ViewGroup) list(wall).getChildAt(1);
		assertEquals(2, list(wall).getChildCount());
		assertEquals("10", ((TextView) banner.findViewById(98)).getText());
		assertNotNull(((ImageView) banner.findViewById(97)).getDrawable());
		assertEquals(View.INVISIBLE, banner.findViewById(99).getVisibility()); // share mark
		assertEquals("20", ((TextView) icon.findViewById(98)).getText());
		assertEquals(View.VISIBLE, icon.findViewById(99).getVisibility()); // earn mark
		assertEquals("Farm Story", ((TextView) icon.findViewById(100)).getText());
		// The drawable shown while the image is held is kept, so the check below can tell when the
		// loaded image replaces it.
		Drawable standIn = ((ImageView) banner.findViewById(80)).getDrawable();
		assertNotNull(standIn);
		held.countDown();
		// Idle.until polls for up to 5000 ms after the latch opens for the banner's image view to
		// hold a different drawable.
		Idle.until(() -> ((ImageView) banner.findViewById(80)).getDrawable() != standIn, 5000);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// On a first visit three tips show in turn, and each nextTip call dismisses one so the
		// next appears.
		assertEquals("Your Owned Diamonds", nextTip(wall));
		assertEquals("Get Free Diamonds", nextTip(wall));
		assertEquals("Buy Button", nextTip(wall));
		View toast = wall.findViewById(133);
		// The gift toast starts with no animation and gains its first after one more second of
		// looper time.
		assertTrue(shadowOf(toast).getAnimations().isEmpty());
		run(1000);
		assertEquals(1, shadowOf(toast).getAnimations().size());
		// Tapping the toast opens the game gift list and finishes the wall.
		toast.performClick();
		assertEquals("com.joy.promotion.ui.activity.GameGiftList", shadowOf(wall).getNextStartedActivity().getAction());
		assertTrue(wall.isFinishing());

		wall = openWall().get(); // a later visit: no tips, the toast after a second; its close hides it
		assertNull(nextTip(wall));
		toast = wall.findViewById(133);
		run(1000);
		assertEquals(1, shadowOf(toast).getAnimations().size());
		// Its close control starts a second animation, which leaves the toast INVISIBLE within 500
		// ms.
		wall.findViewById(135).performClick();
		run(500);
		assertEquals(2, shadowOf(toast).getAnimations().size());
		assertEquals(View.INVISIBLE, toast.getVisibility());
	}

	@Test
	public void adWhoseImageFailsHidesItself() {
		game = SdkTestSupport.startGame();
		// With the image host down, both rows go INVISIBLE and the banner row's height is set to 0
		// so it takes no room.
		server.down.add("res.sdk-server.example");
		AdWallActivity wall = openWall().get();
		Idle.until(() -> list(wall).getChildAt(1).getVisibility() == View.INVISIBLE, 5000);
		Idle.until(() -> list(wall).getChildAt(0).getVisibility() == View.INVISIBLE, 5000);
		assertEquals(0, list(wall).getChildAt(0).getLayoutParams().height);

		server.down.clear(); // the rows' views shown again for ads whose images now load
		// Rebinding the rows retries their images now that the host answers.
		list(wall).getAdapter().notifyDataSetChanged();
		Idle.until(() -> list(wall).getChildAt(0).getVisibility() == View.VISIBLE, 5000);
		// 10 ms of looper time lets layout run, so the height check sees the row after relayout.
		run(10);
		assertTrue(list(wall).getChildAt(0).getHeight() > 0);
	}

	@Test
	public void shareAddsThePriceOnlyWhenCompleted() {
		AdWallActivity wall = openWall().get();
		// A canceled share and a share with no image both leave the balance at 50, keep both ads
		// listed and send no sync.
		share(wall, DialogInterface.BUTTON_NEGATIVE, false);
		assertEquals("Share Canceled！", ShadowToast.getTextOfLatestToast());
		share(wall, DialogInterface.BUTTON_POSITIVE, true);
		assertEquals("Share Failed！", ShadowToast.getTextOfLatestToast());
		assertEquals("50", text(wall, 6));
		assertEquals(2, list(wall).getAdapter().getItemCount());
		assertTrue(server.seen(DIAMOND).isEmpty());

		server.down.add("ad.sdk-server.example"); // sync posted, unanswered: an answer races the wall's read
		// A completed share adds the row's price of 10, so 50 + 10 = 60 on screen and in
		// preferences; ad 101 is recorded as shared, a sync with val=10 is posted, and the shared
		// ad leaves the list.
		share(wall, DialogInterface.BUTTON_POSITIVE, false);
		assertTrue(new File(file(".joysdk/share/share_game.png")).length() > 0);
		assertEquals("Share Success！", ShadowToast.getTextOfLatestToast());
		assertEquals("60", text(wall, 6));
		assertEquals("101", PreferenceUtil.getInstance(wall).getShareIds());
		assertTrue(server.seen(DIAMOND).get(0).body.contains("&val=10&"));
		assertEquals(60, PreferenceUtil.getInstance(wall).getDiamondNum());
		assertEquals(1, list(wall).getAdapter().getItemCount());
	}

	@Test
	public void downloadIsCreditedWhenThePackageIsAdded() {
		AdWallActivity wall = openWall().get();
		// Tapping the icon row opens the store page for its package and records that package as
		// loading.
		list(wall).getChildAt(1).performClick();
		assertEquals(Uri.parse("market://details?id=com.example.farmstory"), shadowOf(wall).getNextStartedActivity().getData());
		PreferenceUtil prefs = PreferenceUtil.getInstance(wall);
		assertEquals("com.example.farmstory", prefs.getLoadingPkgs());

		PackageInfo farm = new PackageInfo();
		farm.packageName = "com.example.farmstory";
		// Installing the package in the shadow package manager and broadcasting PACKAGE_ADDED for
		// it play out a finished download; run(10) delivers the broadcast and awaitBackground lets
		// the credit finish.
		shadowOf(wall.getPackageManager()).installPackage(farm);
		server.down.add("ad.sdk-server.example"); // as in the share test
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.farmstory")));
		run(10);
		SdkTestSupport.awaitBackground();
		assertEquals("Download Success！", ShadowToast.getTextOfLatestToast());
		// The price of 20 is added, 50 + 20 = 70; ad 102 moves from loading to downloaded ids, the
		// sync carries val=20, and one row remains.
		assertEquals("70", text(wall, 6));
		assertEquals("102", prefs.getDownloadIds());
		assertEquals("", prefs.getLoadingIds());
		assertTrue(server.seen(DIAMOND).get(0).body.contains("&val=20&"));
		assertEquals(1, list(wall).getAdapter().getItemCount());
	}

	@Test
	public void downloadWithNoStoreOnTheDeviceStartsNothing() {
		AdWallActivity wall = openWall().get();
		// With unresolvable Intents failing, tapping the download row starts nothing and leaves
		// the balance at 50.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list(wall).getChildAt(1).performClick();
		assertNull(shadowOf(wall).getNextStartedActivity());
		assertEquals("50", text(wall, 6));
	}

	@Test
	public void buySpendsDiamondsOrSaysNotEnough() {
		AdWallActivity wall = openWall().get();
		// Buying costs 30: 50 - 30 = 20. The wall finishes, the game gets result 1 with chgPt 1,
		// and the sync carries val=-30.
		wall.findViewById(16).performClick();
		SdkTestSupport.awaitBackground();
		assertTrue(wall.isFinishing());
		assertEquals("PaymentResult 1 chgPt=1 \n", SdkTestSupport.results(game));
		assertTrue(server.seen(DIAMOND).get(0).body.contains("&val=-30&"));
		assertEquals(20, PreferenceUtil.getInstance(wall).getDiamondNum());
		// The stored balance in user.properties is kept encrypted: its raw value differs from 20
		// and decrypts to 20.
		String kept = PropertyUtil.getProperty("pref_key_of_encrypt_dimaond_num", "", file(".joysdk/data/user.properties"));
		assertNotEquals("20", kept);
		assertEquals("20", EncryptUtil.decryptText("joy", kept));

		ActivityController<AdWallActivity> next = openWall();
		wall = next.get();
		// With 20 diamonds the buy is refused with a toast, the wall stays open and the balance is
		// untouched.
		wall.findViewById(16).performClick();
		assertEquals("Your Diamonds Is Not Enough! Go To Earn Some!", ShadowToast.getTextOfLatestToast());
		assertFalse(wall.isFinishing());
		assertEquals(20, PreferenceUtil.getInstance(wall).getDiamondNum());
		share(wall, DialogInterface.BUTTON_POSITIVE, false); // earned on the wall: now enough
		// After the share the balance is 20 + 10 = 30, so the buy goes through and spends it all,
		// 30 - 30 = 0.
		wall.findViewById(16).performClick();
		SdkTestSupport.awaitBackground();
		assertTrue(SdkTestSupport.results(game).endsWith("PaymentResult 1 chgPt=1 \n"));
		assertEquals(0, PreferenceUtil.getInstance(wall).getDiamondNum());

		next = openWall();
		// Closing through view 7 and destroying the wall reports result 2 with chgPt -1 to the
		// game.
		next.get().findViewById(7).performClick();
		next.pause().stop().destroy();
		assertTrue(SdkTestSupport.results(game).endsWith("PaymentResult 2 chgPt=-1 \n"));
	}

	@Test
	public void viewCountsArePostedWithTheNextConfigRequest() {
		ActivityController<AdWallActivity> wall = openWall();
		// The visit counts a view of each ad and the share row's click, then the wall is closed.
		share(wall.get(), DialogInterface.BUTTON_NEGATIVE, false);
		wall.get().findViewById(7).performClick();
		wall.pause().stop().destroy();

		SdkTestSupport.startGame();
		// The second recorded data request is read: the one sent by the game's start after the
		// visit.
		String body = server.seen("ad.sdk-server.example/wall/data").get(1).body;
		assertTrue(body, body.contains("&data_packages=com.raldalin.demo1&"));
		// Each ad resource is listed with its counts as a values[] entry; afterwards the game's
		// count file is empty, so the counts are sent once.
		assertTrue(body, body.contains("&values[]=jewel_1080x360.png,1,1,0"));
		assertTrue(body, body.contains("&values[]=farm_icon.png,1,0,0"));
		assertTrue(body, body.contains("&values[]=adwall_buy_button,1,0,0"));
		assertTrue(PropertyUtil.isEmptyProperty(file(".joysdk/data/com.raldalin.demo1.properties")));
	}

	/**
	 * Resolves a path under the external storage root, where the .joysdk data and share files are
	 * kept.
	 */
	private static String file(String path) {
		return new File(Environment.getExternalStorageDirectory(), path).getPath();
	}
}
