package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play billing's IabHelper (billing service, not rebuilt). Setup succeeds; a
 * purchase is answered unpaid (the user did not pay), unless a test has called setTestPaid(true). A
 * paid product is owned until it is consumed, and an owned product can't be bought again. Listeners
 * are called at once.
 */
public class IabHelper {

    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    private static boolean testPaid = false;

    private boolean debug = false;
    private boolean setupDone = false;
    private final Set<String> owned = new HashSet<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Context and key are ignored: nothing is bound and no signature is checked, unlike Google's
     * IabHelper.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: let purchases be paid. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (debug) Log.d(TAG, "launchPurchaseFlow " + sku + " requestCode " + requestCode);
        if (!setupDone) throw new IllegalStateException("IAB helper is not set up.");
        if (owned.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item Already Owned"), null);
        } else if (testPaid) {
            owned.add(sku);
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                    new Purchase(sku, "token-" + sku + "-" + System.currentTimeMillis()));
        } else {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User did not pay"), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (debug) Log.d(TAG, "consume " + purchase);
        owned.remove(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    /** Purchases are answered at once, so no activity result is ours. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        setupDone = false;
    }
}
