package app.billing;

import l.p.c.h_2;

public final class IgnoreTickMapper<T, R> implements j.a.z.f_2<T, R> {
    public static final IgnoreTickMapper INSTANCE = new IgnoreTickMapper<>();

    public IgnoreTickMapper() {
    }

    @Override
    public final Object a(Object t) {
        // The tick value is only checked for null; it always maps to false.
        h_2.d((Long) t, "it");
        return false;
    }
}
