/*
 * Each table maps an enum ordinal to a case number starting at 1 for switch dispatch. Values not
 * listed keep the array default of 0, which matches no case. The second table also lists
 * Disconnecting as 2, which moves Connected to 3 there.
 */
package app.connection.presenter;

import app.vpn.state.VpnState;

/**
 * Ordinal lookup tables for switches over {@link VpnState}.
 */
public final class ConnectionStateMapping {
    public static final int[] VPN_STATE_CASES = new int[VpnState.values().length];
    public static final int[] VPN_STATE_CASES_WITH_DISCONNECTING;

    static {
        VPN_STATE_CASES[VpnState.Disconnected.ordinal()] = 1;
        VPN_STATE_CASES[VpnState.Connected.ordinal()] = 2;
        VPN_STATE_CASES_WITH_DISCONNECTING = new int[VpnState.values().length];
        VPN_STATE_CASES_WITH_DISCONNECTING[VpnState.Disconnected.ordinal()] = 1;
        VPN_STATE_CASES_WITH_DISCONNECTING[VpnState.Disconnecting.ordinal()] = 2;
        VPN_STATE_CASES_WITH_DISCONNECTING[VpnState.Connected.ordinal()] = 3;
    }
}
