/*
 * Merges the previous and current VPN state into one value, and the current state wins in all but
 * one case. For example, (Connecting, Connected) and (Connected, Disconnected) both yield the
 * second state, while (Connected, Connecting) yields Connected. A null in either position throws
 * at the parameter checks.
 */
package app.connection.presenter;

import app.vpn.state.VpnState;

import io.reactivex.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionStateMerger<T1, T2, R> implements BiFunction {

    /**
     * The class has no fields, so one shared instance is enough.
     */
    public static final ConnectionStateMerger INSTANCE = new ConnectionStateMerger<>();

    @Override
    public Object apply(Object p1, Object p2) {
        VpnState previous = (VpnState) p1;
        VpnState current = (VpnState) p2;
        Intrinsics.checkParameterIsNotNull(previous, "previous");
        Intrinsics.checkParameterIsNotNull(current, "current");
        // Keeps the connected state when a reconnect is reported.
        if (previous == VpnState.Connected && current == VpnState.Connecting) {
            return previous;
        }
        return current;
    }
}
