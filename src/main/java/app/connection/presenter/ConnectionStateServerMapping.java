/*
 * Case tables for switch dispatch. VpnState maps Disconnected to 1 and Connected to 2, and
 * PaymentType maps Free to 1, Premium to 2 and Rewarded to 3. Any value not listed stays 0 and
 * matches no case.
 */
package app.connection.presenter;

import app.billing2.PaymentType;
import app.vpn.state.VpnState;

/**
 * Ordinal lookup tables for switches over {@link VpnState} and {@link PaymentType}.
 */
public final class ConnectionStateServerMapping {
    public static final int[] VPN_STATE_CASES = new int[VpnState.values().length];
    public static final int[] PAYMENT_TYPE_CASES;

    static {
        VPN_STATE_CASES[VpnState.Disconnected.ordinal()] = 1;
        VPN_STATE_CASES[VpnState.Connected.ordinal()] = 2;
        PAYMENT_TYPE_CASES = new int[PaymentType.values().length];
        PAYMENT_TYPE_CASES[PaymentType.Free.ordinal()] = 1;
        PAYMENT_TYPE_CASES[PaymentType.Premium.ordinal()] = 2;
        PAYMENT_TYPE_CASES[PaymentType.Rewarded.ordinal()] = 3;
    }
}
