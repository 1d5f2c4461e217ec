package app.connection.presenter;

import app.billing2.VpnServer;

import java.util.Comparator;

/**
 * Orders servers by lastUpdateTimestamp descending: the arguments are swapped, so newer servers
 * come first.
 */
public final class ServerTimestampComparator<T> implements Comparator<T> {

  @Override
  public final int compare(T t, T t2) {
    return g.d.a.b.c.q.a.a(Long.valueOf(((VpnServer) t2).lastUpdateTimestamp), Long.valueOf(((VpnServer) t).lastUpdateTimestamp));
  }
}
