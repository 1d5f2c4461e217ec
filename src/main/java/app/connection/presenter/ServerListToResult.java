package app.connection.presenter;

import java.util.List;

/**
 * Wraps a loaded server list as a successful result so that errors can share the same path.
 */
public final class ServerListToResult<T, R> implements j.a.z.f_2 {

    public static final ServerListToResult INSTANCE = new ServerListToResult<>();

    @Override
    public Object a(Object p1) {
        List list = (List) p1;
        l.p.c.h_2.d(list, "servers");
        l.g_2.a companion = l.g_2.b;
        return new l.g_2<>(list);
    }
}
