package app.connection.presenter;

import app.billing2.PaymentType;
import app.vpn.state.VpnState;

/**
 * Ordinal lookup tables for switches over {@link VpnState} and {@link PaymentType}.
 */
public final class ConnectionStateServerMapping {
    /**
     * Switch tables for VpnState and PaymentType; values are case labels by ordinal, and missing
     * constants fall into the default branch.
     */
    public static final int[] $SwitchMap$app$vpn$state$VpnState = new int[VpnState.values().length];
    public static final int[] $SwitchMap$app$billing2$PaymentType;

    static {
        $SwitchMap$app$vpn$state$VpnState[VpnState.Disconnected.ordinal()] = 1;
        $SwitchMap$app$vpn$state$VpnState[VpnState.Connected.ordinal()] = 2;
        // Free, Premium and Rewarded map to cases 1, 2 and 3 in that order.
        $SwitchMap$app$billing2$PaymentType = new int[PaymentType.values().length];
        $SwitchMap$app$billing2$PaymentType[PaymentType.Free.ordinal()] = 1;
        $SwitchMap$app$billing2$PaymentType[PaymentType.Premium.ordinal()] = 2;
        $SwitchMap$app$billing2$PaymentType[PaymentType.Rewarded.ordinal()] = 3;
    }
}
