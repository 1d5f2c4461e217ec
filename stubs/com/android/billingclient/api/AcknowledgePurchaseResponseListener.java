/*
 * Stand-in for Google Play Billing Library 3.0 (com.android.billingclient.api). The stand-in
 * BillingClient calls it, on the main looper, with the answer of acknowledgePurchase.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
