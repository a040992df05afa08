/*
 * Robolectric tests of the charge paths: PaymentJoy.pay with an unknown charge point, and
 * PaymentLogic.doCharge paying chgPt 1 out of the game's 50 starting diamonds. Each test resets
 * SDK state first and reads the diamond sync from the StandInServer's recorded requests.
 */
package com.telrelix.PaymentSdkV2.Logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.raldalin.demo1.MainActivity;
import com.raldalin.demo1.host.StandInServer;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.SdkTestSupport;
import com.telrelix.PaymentSdkV2.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentLogicTest {
	@Rule
	public final StandInServer server = new StandInServer();

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
	}

	@Test
	public void unknownChargePointFailsWithoutAScreen() {
		MainActivity game = SdkTestSupport.startGame();
		// Charge point 99 fails at once with its own message, and no screen is started.
		PaymentJoy.pay(99);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals("PaymentResult 2 chgPt=99 Unknown Charge Point!\n", SdkTestSupport.results(game));
	}

	@Test
	public void chargeTakesThePriceOffTheDiamondsAndSyncs() {
		MainActivity game = SdkTestSupport.startGame();
		PreferenceUtil prefs = PreferenceUtil.getInstance(game);
		assertEquals(50, prefs.getDiamondNum());

		PaymentLogic.doCharge(1);	// price 30
		assertEquals("PaymentResult 1 chgPt=1 \n", SdkTestSupport.results(game));
		SdkTestSupport.awaitBackground();
		// The sync body carries the change as val=-30 and a diamond_data entry of -30; afterwards
		// the min tag list is empty and 50 - 30 = 20 remain.
		assertTrue(server.seen("ad.sdk-server.example/wall/diamond").get(0).body.contains("&val=-30&diamond_data[]=-30,-1,-1,"));
		assertTrue(prefs.getMinTagList().isEmpty());
		assertEquals(20, prefs.getDiamondNum());

		PaymentLogic.doCharge(1);	// 20 left: too few
		assertTrue(SdkTestSupport.results(game).endsWith("PaymentResult 2 chgPt=1 Payment Failed!\n"));
		assertEquals(20, prefs.getDiamondNum());
		// A failed charge changes nothing: the balance stays 20 and no second diamond request is
		// recorded.
		assertEquals(1, server.seen("ad.sdk-server.example/wall/diamond").size());
	}
}
