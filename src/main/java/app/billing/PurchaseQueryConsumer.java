package app.billing;

import android.text.TextUtils;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import l.p.c.h_2;

public final class PurchaseQueryConsumer<T> implements j.a.z.e_2 {
    public final BillingManager target;

    public PurchaseQueryConsumer(BillingManager billingManager) {
        this.target = billingManager;
    }

    @Override
    public final void b(Object t) {
        // Each branch below sets result, so handlePurchases always receives an answer, even when
        // the query fails.
        g.a.a.a.h_2.a result;
        g.a.a.a.d billingClient = (g.a.a.a.d) BillingManager.getBillingClient(this.target);
        // Synchronous query of the subscription purchases, waiting at most 5 seconds.
        if (!billingClient.a()) {
            result = new g.a.a.a.h_2.a(g.a.a.a.v.l, null);
        } else if (TextUtils.isEmpty("subs")) {
            g.d.a.b.f.f.b.b("BillingClient", "Please provide a valid SKU type.");
            result = new g.a.a.a.h_2.a(g.a.a.a.v.g_4, null);
        } else {
            // The 5000 ms bound is applied both to the task and to the wait, so this call blocks
            // its thread for five seconds at most.
            Future future = billingClient.a(new g.a.a.a.o_2(billingClient, "subs"), 5000L, null);
            try {
                result = (g.a.a.a.h_2.a) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                result = new g.a.a.a.h_2.a(g.a.a.a.v.m, null);
            } catch (Exception e2) {
                result = new g.a.a.a.h_2.a(g.a.a.a.v.j, null);
            }
        }
        h_2.a(result, "billingClient.queryPurchases(SkuType.SUBS)");
        this.target.handlePurchases(result);
    }
}
