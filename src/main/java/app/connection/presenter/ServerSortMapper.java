package app.connection.presenter;

import java.util.List;

/**
 * Returns the list sorted newest first; the input list is passed to the sort helper, not sorted
 * here.
 */
public final class ServerSortMapper<T, R> implements j.a.z.f_2 {

    public static final ServerSortMapper INSTANCE = new ServerSortMapper<>();

    @Override
    public Object a(Object p1) {
        List list = (List) p1;
        l.p.c.h_2.d(list, "it");
        return l.m.a.a(list, new ServerTimestampComparator());
    }
}
