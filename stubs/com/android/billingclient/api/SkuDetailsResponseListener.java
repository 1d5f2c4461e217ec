/*
 * Stand-in for Google Play Billing Library 3.0 (com.android.billingclient.api). The stand-in
 * BillingClient calls it, on the main looper, with the answer of querySkuDetailsAsync.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
