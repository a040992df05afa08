/*
 * Robolectric tests of CheckOutActivity, which the Buy button opens, with IabHelper's test switch
 * set to paid or unpaid. Each test resets the SDK's static state and starts the game through
 * SdkTestSupport. Results are read from the game's last TextView as PaymentResult lines: code 1
 * with the chgPt on success, code 2 with a failure message. Purchases of the non-limited chgPt 2
 * can repeat, while the limited chgPt 3 stays owned after its first purchase.
 */
package com.telrelix.PaymentSdkV2.CheckOut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.android.vending.billing.util.IabHelper;
import com.raldalin.demo1.MainActivity;
import com.raldalin.demo1.host.StandInServer;
import com.telrelix.PaymentSdkV2.SdkTestSupport;
import com.telrelix.PaymentSdkV2.Adapter.PaymentManager;
import com.telrelix.PaymentSdkV2.activity.CheckOutActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentCheckOutTest {
	@Rule
	public final StandInServer server = new StandInServer();
	private MainActivity game;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
		game = SdkTestSupport.startGame();
	}

	/** Taps a button of the game and opens the checkout it starts. */
	private Activity checkOut(String button) {
		return Robolectric.buildActivity(CheckOutActivity.class, SdkTestSupport.tap(game, button)).setup().get();
	}

	/** The shown error dialog's message; OK closes it and the checkout. */
	private String pressOk(Activity checkOut) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The looper is idled so the work the OK click posts runs before the dialog and the
		// activity are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(checkOut.isFinishing());
		return message;
	}

	@Test
	public void unpaidPurchaseFails() {
		Activity checkOut = checkOut("Buy");

		// The failure result is already posted while the checkout is still open; only OK on the
		// dialog finishes it.
		assertFalse(checkOut.isFinishing());
		assertEquals("PaymentResult 2 chgPt=2 Payment Failed!\n", SdkTestSupport.results(game));
		assertTrue(pressOk(checkOut).startsWith("Error: Error purchasing: IabResult: User did not pay"));
	}

	@Test
	public void billingNotReadyFails() throws Exception {
		PaymentManager.getInstance().getGivenPay(0).doDestroy(); // billing torn down, not set up again
		Activity checkOut = checkOut("Buy");

		assertEquals("PaymentResult 2 chgPt=2 Payment Failed!\n", SdkTestSupport.results(game));
		assertTrue(pressOk(checkOut).startsWith("Error: Failed to initiate the Google Play"));
	}

	@Test
	public void checkoutMadeAgainDoesNotPayAgain() {
		// recreate() runs the checkout a second time from the same intent, yet only one failed
		// result is expected, so the purchase is not started again.
		Robolectric.buildActivity(CheckOutActivity.class, SdkTestSupport.tap(game, "Buy")).setup().recreate();
		assertEquals("PaymentResult 2 chgPt=2 Payment Failed!\n", SdkTestSupport.results(game));
	}

	@Test
	public void paidProductIsConsumedButLimitedOneKept() {
		// Purchases count as paid for the rest of this test; reset() turns the switch off before
		// the next one.
		IabHelper.setTestPaid(true);
		// chgPt 2 is not limited: consumed, so it can be bought again
		assertTrue(checkOut("Buy").isFinishing());
		assertTrue(checkOut("Buy").isFinishing());
		assertEquals("PaymentResult 1 chgPt=2 \nPaymentResult 1 chgPt=2 \n", SdkTestSupport.results(game));

		// chgPt 3 is limited: kept, so a second purchase finds it owned
		assertTrue(payAndOpen(3).isFinishing());
		// The second purchase of chgPt 3 fails and leaves the checkout open until its Item Already
		// Owned dialog is dismissed.
		Activity again = payAndOpen(3);
		assertTrue(SdkTestSupport.results(game).endsWith("PaymentResult 1 chgPt=3 \nPaymentResult 2 chgPt=3 Payment Failed!\n"));
		assertTrue(pressOk(again).contains("Item Already Owned"));
	}

	private Activity payAndOpen(int chgPt) {
		// Starts the purchase by calling PaymentJoy.pay directly instead of through a button, then
		// builds the checkout from the intent the game started.
		com.telrelix.PaymentSdkV2.PaymentJoy.pay(chgPt);
		return Robolectric.buildActivity(CheckOutActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}
}
