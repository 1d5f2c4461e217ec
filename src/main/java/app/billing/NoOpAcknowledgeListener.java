package app.billing;

import com.android.billingclient.api.BillingResult;

public final class NoOpAcknowledgeListener implements g.a.a.a.b {
	public static final NoOpAcknowledgeListener INSTANCE = new NoOpAcknowledgeListener();

	public final void a(BillingResult it) {
		// the acknowledgement result is ignored
	}
}
