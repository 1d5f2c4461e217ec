/*
 * Adapts a Kotlin two-argument function into the Play Billing purchases listener, forwarding each
 * billing result and purchase list to it unchanged.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class BillingListenerAdapter implements PurchasesUpdatedListener {
    public final Function2 function;

    public BillingListenerAdapter(Function2 function) {
        this.function = function;
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        Intrinsics.checkParameterIsNotNull(billingResult, "p0");
        // The list is passed on without a null check, but the function must return a non-null
        // value or this line throws.
        Intrinsics.checkExpressionValueIsNotNull(this.function.invoke(billingResult, list), "invoke(...)");
    }
}
