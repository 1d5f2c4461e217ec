package app.connection.presenter;

import java.util.Collection;
import java.util.List;

/**
 * Passes only non-empty lists, so downstream never sees an empty server list.
 */
public final class NonEmptyListPredicate<T> implements j.a.z.g_2 {

    public static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate<>();

    @Override
    public boolean a(Object p1) {
        Collection list = (List) p1;
        l.p.c.h_2.d(list, "it");
        return !list.isEmpty();
    }
}
