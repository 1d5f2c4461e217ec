/*
 * Stand-in for Google Play Billing Library 3.0 (com.android.billingclient.api). No Play service
 * behind it: it answers as a store in which the user has bought nothing. startConnection always
 * connects; querySkuDetailsAsync answers from the stand-in store's products
 * (stubs/billing/products.json); queryPurchases finds no purchases; launchBillingFlow ends with
 * USER_CANCELED. Only a test's call to StoreStandIn.addPurchase gives the store a purchase. Every
 * listener is called later on the main looper, never from inside the call.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects: the listener then gets OK on the main looper and isReady() is true from then on. */
    public void startConnection(BillingClientStateListener listener) {
        post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /**
     * Returns OK and reports the outcome to the PurchasesUpdatedListener: OK with the purchase if a
     * test has called StoreStandIn.addPurchase for this sku since the last flow for it, otherwise
     * USER_CANCELED with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult disconnected = notConnected();
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(disconnected, null));
            return disconnected;
        }
        Purchase purchase = StoreStandIn.takeFlowPurchase(params.skuDetails.getSku());
        if (purchase != null) {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        } else {
            post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "No purchase in the billing stand-in"), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    /** Answers OK with the store's products of that type among the skus asked; others are absent. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            BillingResult disconnected = notConnected();
            post(() -> listener.onSkuDetailsResponse(disconnected, null));
            return;
        }
        if (TextUtils.isEmpty(params.skuType)) {
            post(() -> listener.onSkuDetailsResponse(
                    result(BillingResponseCode.DEVELOPER_ERROR, "SKU type can't be empty."), null));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            for (SkuDetails product : StoreStandIn.products()) {
                if (product.getSku().equals(sku) && product.getType().equals(params.skuType)) {
                    found.add(product);
                }
            }
        }
        post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Answers at once with the store's purchases of that type: none unless a test added some. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(notConnected(), null);
        }
        if (TextUtils.isEmpty(skuType)) {
            return new Purchase.PurchasesResult(
                    result(BillingResponseCode.DEVELOPER_ERROR, "Please provide a valid SKU type."), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), StoreStandIn.purchases(skuType));
    }

    /** Marks the store's purchase with this token acknowledged and answers OK; ITEM_NOT_OWNED if none. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer;
        if (!ready) {
            answer = notConnected();
        } else if (TextUtils.isEmpty(params.getPurchaseToken())) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "Please provide a valid purchase token.");
        } else if (StoreStandIn.acknowledge(params.getPurchaseToken())) {
            answer = result(BillingResponseCode.OK, "");
        } else {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token in the billing stand-in");
        }
        post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult notConnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing client is not connected; call startConnection.");
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private final Context context;
        private boolean pendingPurchasesEnabled;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
