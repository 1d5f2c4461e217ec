package app.billing;

import l.p.c.h_2;

/**
 * Lets only true values pass through the stream.
 */
public final class TruthyPredicate<T> implements j.a.z.g_2 {
    public static final TruthyPredicate INSTANCE = new TruthyPredicate();

    public TruthyPredicate() {
    }

    @Override
    public final boolean a(Object obj) {
        Boolean bool = (Boolean) obj;
        h_2.d(bool, "it");
        return bool.booleanValue();
    }
}
