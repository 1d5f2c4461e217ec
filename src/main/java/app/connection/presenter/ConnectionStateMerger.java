package app.connection.presenter;

import app.vpn.state.VpnState;

/**
 * Merges consecutive VPN states so that Connected followed by Connecting stays Connected and the
 * UI does not flicker during reconnects.
 */
public final class ConnectionStateMerger<T1, T2, R> implements j.a.z.b {

    public static final ConnectionStateMerger INSTANCE = new ConnectionStateMerger<>();

    @Override
    public Object a(Object p1, Object p2) {
        VpnState previous = (VpnState) p1;
        VpnState current = (VpnState) p2;
        l.p.c.h_2.d(previous, "previous");
        l.p.c.h_2.d(current, "current");
        // Keeps the connected state when a reconnect is reported.
        if (previous == VpnState.Connected && current == VpnState.Connecting) {
            return previous;
        }
        return current;
    }
}
