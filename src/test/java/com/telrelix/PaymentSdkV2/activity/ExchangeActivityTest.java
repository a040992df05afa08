/*
 * Robolectric tests for the gift exchange screen that the game's Gifts button opens. They cover
 * how the screen lists gifts in portrait and landscape, how key redemption answers each server
 * reply, and when redemption results reach the game. Each test starts the game through
 * SdkTestSupport, builds ExchangeActivity from the Intent the tap produces, and drains background
 * work and the main looper before asserting. Hosts added to the StandInServer rule's down set are
 * expected to fail, which opens the failure paths. Results handed to the game are read back as
 * text through SdkTestSupport.results.
 */
package com.telrelix.PaymentSdkV2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldalin.demo1.MainActivity;
import com.raldalin.demo1.host.StandInServer;
import com.telrelix.PaymentSdkV2.SdkTestSupport;
import com.telrelix.PaymentSdkV2.gifts.GiftsDataConfig;

import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
	/**
	 * JUnit applies the rule around each test method, so each test gets its own server and its own
	 * record of requests.
	 */
	@Rule
	public final StandInServer server = new StandInServer();

	@Before
	public void setUp() throws Exception {
		// Every test here runs after SdkTestSupport.reset, so the assertions on results and used
		// keys expect nothing carried over from an earlier test.
		SdkTestSupport.reset();
	}

	/** Taps the game's "Gifts" button, opens the screen it asks for (gifts not yet loaded) and waits for its requests. */
	private static ActivityController<ExchangeActivity> open(Activity game) throws Exception {
		// Clearing the GiftsDataConfig singleton and its hasRequestServer flag by reflection makes
		// each opening load the gifts again; showsTheGiftsInBothLayouts opens twice and needs both
		// loads.
		SdkTestSupport.setStatic(GiftsDataConfig.class, "mInstance", null);
		SdkTestSupport.setStatic(GiftsDataConfig.class, "hasRequestServer", false);
		// setup() drives the activity through create, start and resume, so its views exist and its
		// requests have started before idle runs.
		ActivityController<ExchangeActivity> screen = Robolectric.buildActivity(ExchangeActivity.class, SdkTestSupport.tap(game, "Gifts")).setup();
		idle();
		return screen;
	}

	private static void idle() {
		// Background work is awaited before the looper is idled, so callbacks it posts to the main
		// thread run in the same call.
		SdkTestSupport.awaitBackground();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device lists the game's activity in a running task. */
	private static void gameRunning(Activity game) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = task.topActivity = game.getComponentName();
		task.numRunning = 1;
		// The ActivityManager shadow now reports one task whose base and top activity are the
		// game. Tests that skip this call see the game as not running, and its results wait for
		// its next start.
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Types the key, taps Redeem and returns the title of the result dialog that shows. */
	private static String redeem(Activity screen, String key) {
		// Clearing recorded dialogs first means getLatestDialog can only return a dialog opened by
		// this redeem.
		ShadowDialog.reset();
		((EditText) screen.findViewById(128)).setText(key);
		screen.findViewById(129).performClick();
		idle();
		// A redeem that shows no dialog leaves this null, and the dismiss below then fails the
		// test.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		// Dismissing first leaves no dialog open for the next redeem; the title is still read from
		// the dismissed dialog's window.
		return text(dialog.getWindow().getDecorView(), 117);
	}

	@Test
	public void showsTheGiftsInBothLayouts() throws Exception {
		MainActivity game = SdkTestSupport.startGame();
		gameRunning(game);
		// The +land qualifier stays set for the rest of the test, so it is added only on the
		// second pass; pass one expects 1 span, pass two expects 2.
		for (int spans : new int[]{1, 2}) {
			if (spans == 2) RuntimeEnvironment.setQualifiers("+land");
			ActivityController<ExchangeActivity> controller = open(game);
			ExchangeActivity screen = controller.get();
			assertEquals("x50", text(screen.getWindow().getDecorView(), 4));
			assertEquals("Loading", text(screen.getWindow().getDecorView(), 388));
			assertEquals(View.GONE, screen.findViewById(387).getVisibility());
			RecyclerView list = (RecyclerView) screen.findViewById(4097);
			assertEquals(spans, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
			View second = list.getChildAt(1);
			assertEquals("Weekend Pack 01-08-2026 3 extra lives", text(second, 121) + " " + text(second, 120) + " " + text(second, 119));
			// Before any tap, the first gift is marked selected.
			assertTrue(GiftsDataConfig.getInstance().getGiftList().get(0).selected);

			// Tapping the second row starts the detail activity with that gift's id in
			// EXTRA_GIFT_ID and moves the selected mark to the second gift.
			second.performClick();
			Intent detail = shadowOf(screen).getNextStartedActivity();
			assertEquals("com.joy.gift.promotion.ui.activity.ACTION_GIFT_DETAIL", detail.getAction());
			assertEquals(5001L, detail.getLongExtra("EXTRA_GIFT_ID", -1));
			assertTrue(GiftsDataConfig.getInstance().getGiftList().get(1).selected);
			screen.findViewById(130).performClick();
			assertEquals("com.joy.promotion.ui.activity.GameGiftList", shadowOf(screen).getNextStartedActivity().getAction());

			// Closing without redeeming reports result 2 with chgPt -1; endsWith is needed because
			// the landscape pass adds its line after the first pass's.
			screen.findViewById(1).performClick();
			controller.pause().stop().destroy();
			assertTrue(SdkTestSupport.results(game).endsWith("PaymentResult 2 chgPt=-1 Redeem Failed!\n"));
		}
	}

	@Test
	public void redeemsOnlyAGoodNewKey() throws Exception {
		MainActivity game = SdkTestSupport.startGame();
		gameRunning(game);
		ExchangeActivity screen = open(game).get();
		((EditText) screen.findViewById(128)).setText(" ");
		screen.findViewById(129).performClick();
		assertEquals("Please input your key!", ShadowToast.getTextOfLatestToast());

		assertEquals("The key has expired!", redeem(screen, "EXPIRED-4"));
		// With the market host down the check fails with a network message, yet the same key still
		// redeems once the host is back, so a failed check does not mark it used.
		server.down.add("market.sdk-server.example");
		assertEquals("Server verification failed! Please check your network and try again!", redeem(screen, "STARTER-4"));
		server.down.clear();
		assertEquals("You've got Starter Pack successfully", redeem(screen, "STARTER-4"));
		assertEquals("100 coins and 5 gems", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 116));
		// Only the successful redeem reached the game, as result 1 with charge point 4; the
		// expired and failed attempts added nothing.
		assertEquals("PaymentResult 1 chgPt=4 \n", SdkTestSupport.results(game));
		// The first recorded verify request is the expired key's, so the blank key sent none.
		assertTrue(server.seen("https://market.sdk-server.example/BundleGift/verfilyCode").get(0).body.endsWith("&key=EXPIRED-4"));

		// every key redeemed is remembered as used
		assertEquals("You've got Weekend Pack successfully", redeem(screen, "WEEKEND-5"));
		assertEquals("The key has been used, please try a new one!", redeem(screen, "STARTER-4"));
		// Both keys are refused once redeemed, and the game's results still hold only the two
		// successes, charge points 4 and 5.
		assertEquals("The key has been used, please try a new one!", redeem(screen, "WEEKEND-5"));
		assertEquals("PaymentResult 1 chgPt=4 \nPaymentResult 1 chgPt=5 \n", SdkTestSupport.results(game));
	}

	@Test
	public void closedBeforeTheAnswersNoDialogAndGiftsAskedForAgain() throws Exception {
		MainActivity game = SdkTestSupport.startGame();
		// With the gift host down, the gift list fails to load on this opening.
		server.down.add("play.sdk-server.example");
		ExchangeActivity screen = open(game).get();
		((EditText) screen.findViewById(128)).setText("EXPIRED-4");
		screen.findViewById(129).performClick();
		screen.findViewById(1).performClick(); // closed while the key is checked
		// Dialogs are reset after the close and before idle, so a dialog opened by the late answer
		// would be recorded; none is.
		ShadowDialog.reset();
		idle();
		assertNull(ShadowDialog.getLatestDialog());

		server.down.clear(); // the gifts that failed to load are asked for at the next opening
		// This opening skips open(), so the GiftsDataConfig singleton is not cleared; two gifts
		// appearing shows that the failed load left it asking the server again.
		screen = Robolectric.buildActivity(ExchangeActivity.class, SdkTestSupport.tap(game, "Gifts")).setup().get();
		idle();
		assertEquals(2, ((RecyclerView) screen.findViewById(4097)).getAdapter().getItemCount());
	}

	@Test
	public void moreGiftsWithNoStoreOnTheDeviceStartsNothing() throws Exception {
		ExchangeActivity screen = open(SdkTestSupport.startGame()).get();
		// checkActivities(true) makes starting an Intent that no activity resolves fail, as on a
		// device with no store; the test expects no crash and nothing started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		screen.findViewById(130).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void resultOfAGameNotRunningWaitsForItsNextStart() throws Exception {
		MainActivity game = SdkTestSupport.startGame();
		// There is no gameRunning call, so the game counts as not running and the result is not
		// delivered while the screen is open.
		ActivityController<ExchangeActivity> controller = open(game);
		assertEquals("You've got Starter Pack successfully", redeem(controller.get(), "STARTER-4"));
		controller.pause().stop().destroy();
		assertEquals("", SdkTestSupport.results(game));

		// The next start of the game receives the held result once; the start after it receives
		// nothing.
		assertEquals("PaymentResult 1 chgPt=4 \n", SdkTestSupport.results(SdkTestSupport.startGame()));
		assertEquals("", SdkTestSupport.results(SdkTestSupport.startGame()));
	}
}
