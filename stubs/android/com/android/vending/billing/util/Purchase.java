package com.android.vending.billing.util;

/**
 * Stand-in for Google Play billing's Purchase (billing service, not rebuilt): the product bought and
 * its token.
 */
public class Purchase {

    private final String sku;
    private final String token;

    /**
     * Google's Purchase is built from the purchase JSON and its signature.
     */
    Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ", token:" + token + ")";
    }
}
