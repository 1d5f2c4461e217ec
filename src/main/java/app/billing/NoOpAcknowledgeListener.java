/*
 * One shared acknowledgement callback that drops every result, so the outcome of each
 * acknowledgePurchase call never reaches BillingManager.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class NoOpAcknowledgeListener implements AcknowledgePurchaseResponseListener {
	public static final NoOpAcknowledgeListener INSTANCE = new NoOpAcknowledgeListener();

	public final void onAcknowledgePurchaseResponse(BillingResult it) {
		// the acknowledgement result is ignored
	}
}
