package app.billing;

import java.util.List;

import l.p.c.h_2;

public final class BillingListenerAdapter implements g.a.a.a.i_2 {
    public final l.p.b.p_2 function;

    public BillingListenerAdapter(l.p.b.p_2 function) {
        this.function = function;
    }

    /**
     * Forwards billing updates to the wrapped two-argument function; a null list is passed on
     * unchanged.
     */
    public final void a(g.a.a.a.g_2 p0, List list) {
        h_2.d(p0, "p0");
        h_2.a(this.function.a(p0, list), "invoke(...)");
    }
}
