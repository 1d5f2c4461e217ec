/*
 * Orders servers by lastUpdateTimestamp. Passing the second server's timestamp first reverses the
 * order that Extensions.compareValues gives.
 */
package app.connection.presenter;

import app.billing2.VpnServer;

import java.util.Comparator;

import common.Extensions;

public final class ServerTimestampComparator<T> implements Comparator<T> {

  @Override
  public final int compare(T first, T second) {
    return Extensions.compareValues(Long.valueOf(((VpnServer) second).lastUpdateTimestamp), Long.valueOf(((VpnServer) first).lastUpdateTimestamp));
  }
}
