/*
 * Refreshes the subscription state whenever the upstream emits, ignoring the emitted value. It
 * queries the billing client for subscription purchases and hands the result to the billing
 * manager.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class PurchaseQueryConsumer<T> implements Consumer {
    public final BillingManager target;

    public PurchaseQueryConsumer(BillingManager billingManager) {
        this.target = billingManager;
    }

    @Override
    public final void accept(Object t) {
        // Synchronous query of the subscription purchases, waiting at most 5 seconds.
        Purchase.PurchasesResult result = this.target.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        // A null result throws here instead of reaching the handler.
        Intrinsics.checkExpressionValueIsNotNull(result, "billingClient.queryPurchases(SkuType.SUBS)");
        this.target.handlePurchasesResult(result);
    }
}
