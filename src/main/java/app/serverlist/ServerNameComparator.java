/*
 * Orders servers by countryCode through Extensions.compareValues; both elements must be VpnServer
 * or the cast throws.
 */
package app.serverlist;

import app.billing2.VpnServer;

import common.Extensions;

import java.util.Comparator;

public final class ServerNameComparator <T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return Extensions.compareValues(((VpnServer) first).countryCode, ((VpnServer) second).countryCode);
    }
}
