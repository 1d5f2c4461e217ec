/*
 * Stand-in for Google Play Billing Library 3.0 (com.android.billingclient.api). The stand-in
 * BillingClient calls it, on the main looper, with the outcome of launchBillingFlow.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
