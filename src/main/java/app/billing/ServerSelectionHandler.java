/*
 * Starts the purchase for the first SKU in an emitted list, using the activity and billing manager
 * held by the selection source.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.NoSuchElementException;

public final class ServerSelectionHandler<T> implements Consumer {
    public final BillingManager.SelectionSource source;

    public ServerSelectionHandler(BillingManager.SelectionSource selectionSource) {
        this.source = selectionSource;
    }

    @Override
    public final void accept(Object t) {
        List list = (List) t;
        BillingManager.SelectionSource selectionSource = this.source;
        // An empty list throws NoSuchElementException, so no billing flow starts; any elements
        // after the first are ignored.
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        // Launch the billing flow for the first returned SKU.
        selectionSource.owner.launchBillingFlow(selectionSource.activity, (SkuDetails) list.get(0));
    }
}
