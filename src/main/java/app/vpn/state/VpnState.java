package app.vpn.state;

/**
 * Represents states of the V.P.N. connection, updated from the state changes reported
 * while communicating with [OpenVPNService].
 */
public enum VpnState {
    /**
     * User is not connected to any server.
     */
    Disconnected,
    /**
     * Not set by VpnConnectionManager.updateState.
     */
    Loading,
    Starting,
    /**
     * User is connecting to server.
     */
    Connecting,
    /**
     * User is connected to server.
     */
    Connected,
    /**
     * Not set by VpnConnectionManager.updateState; reconnecting is reported as Connecting.
     */
    Reconnecting,
    /**
     * Vpn disconnection process was initiated.
     */
    Disconnecting
}
