package app.billing;

import java.util.List;
import java.util.NoSuchElementException;

public final class ServerSelectionHandler<T> implements j.a.z.e_2 {
    public final BillingManager.SelectionSource source;

    public ServerSelectionHandler(BillingManager.SelectionSource selectionSource) {
        this.source = selectionSource;
    }

    @Override
    public final void b(Object t) {
        List list = (List) t;
        BillingManager.SelectionSource selectionSource = this.source;
        // An empty SKU list is rejected with an exception instead of launching a billing flow with
        // nothing.
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        // Launch the billing flow for the first returned SKU.
        BillingManager.launchBillingFlow(selectionSource.owner, selectionSource.activity, (g.a.a.a.j_2) list.get(0));
    }
}
