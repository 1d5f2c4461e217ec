package app.connection.presenter;

import app.vpn.state.VpnState;

/**
 * Ordinal lookup tables for switches over {@link VpnState}.
 */
public final class ConnectionStateMapping {
    /**
     * Switch table over VpnState: index is the ordinal, value is the case label; unlisted states
     * map to 0 and hit the default branch.
     */
    public static final int[] $SwitchMap$app$vpn$state$VpnState = new int[VpnState.values().length];
    public static final int[] $SwitchMap$app$vpn$state$VpnState$;

    static {
        $SwitchMap$app$vpn$state$VpnState[VpnState.Disconnected.ordinal()] = 1;
        $SwitchMap$app$vpn$state$VpnState[VpnState.Connected.ordinal()] = 2;
        // Second table for a switch that also distinguishes Disconnecting, so its case numbers
        // differ from the first table.
        $SwitchMap$app$vpn$state$VpnState$ = new int[VpnState.values().length];
        $SwitchMap$app$vpn$state$VpnState$[VpnState.Disconnected.ordinal()] = 1;
        $SwitchMap$app$vpn$state$VpnState$[VpnState.Disconnecting.ordinal()] = 2;
        $SwitchMap$app$vpn$state$VpnState$[VpnState.Connected.ordinal()] = 3;
    }
}
