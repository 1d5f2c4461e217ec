/*
 * Stand-in for Google Play Billing Library 3.0 (com.android.billingclient.api). The stand-in
 * BillingClient calls onBillingSetupFinished; it never calls onBillingServiceDisconnected.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
