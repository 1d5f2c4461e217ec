/*
 * Bridges the VPN core's status callbacks to reactive streams. On construction it registers itself
 * as a VpnStatus state listener. It then maps each reported status string to a VpnState and pushes
 * that into a BehaviorRelay that starts at Disconnected. Sizes passed to publishStatistics go to a
 * PublishRelay, so only subscribers present at that moment receive them. startConnection logs an
 * event and launches the service with an intent built from the credentials, while disconnect acts
 * only if setService was called earlier with the running OpenVPNService.
 */
package app.vpn.state;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.logging.Logger;
import app.billing2.VpnConfig;
import app.billing2.VpnServer;
import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.ServerCredentials;
import app.res.ids.core.VpnStatus;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.calnonia.vpn.core.OpenVPNService;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles connection to V.P.N. service and handles changes of connection state
 */
public final class VpnConnectionManager implements  VpnStatus.StateListener{
  public final Context context;
  /**
   * A BehaviorRelay replays its latest state to each new subscriber, so an observer that arrives
   * late still sees the current connection state.
   */
  public final BehaviorRelay<VpnState> stateRelay;
  /**
   * A PublishRelay keeps no value, so statistics published before a subscriber attaches are not
   * delivered to it.
   */
  public final PublishRelay<ConnectionStatistics> statisticsRelay;
  public VpnConnectionManager.VpnData vpnData;
  /**
   * This stays null until setService is called, and disconnect checks for null before stopping
   * anything.
   */
  public OpenVPNService service;

    public VpnConnectionManager(Context context) {
      this.context = context;
       this.stateRelay = BehaviorRelay.createDefault(VpnState.Disconnected);
      this.statisticsRelay = PublishRelay.create();
      // Both relays are created before registration, so they already exist if VpnStatus calls
      // updateState on this instance right away.
      VpnStatus.addStateListener(this);
   }

   public final void setVpnData( ServerCredentials profile,  VpnServer server,  VpnConfig config) {
      vpnData = new VpnConnectionManager.VpnData(profile, server, config);
   }

   public final void setService( OpenVPNService service) {
      this.service = service;
   }

   public final void setState( VpnState state) {
      stateRelay.accept(state);
   }

   public final void publishStatistics( String down,  String up) {
      statisticsRelay.accept(new ConnectionStatistics(down, up));
   }
    public final void disconnect() {
        // The relay was created with a default value, so a null here would break that invariant
        // and is thrown as an error.
        Object currentState = stateRelay.getValue();
        if (currentState == null) {
            throw new NullPointerException();
        } else if (currentState != VpnState.Disconnected) {
            OpenVPNService currentService = service;
            if (currentService != null) {
               currentService.stopVpn(false);
            }

        }
    }

   public final void startConnection( ServerCredentials profile,  VpnServer server,  VpnConfig config) {
    // The event name joins to "starting_connection" and is logged with the country code, server
    // name and config id before the service is launched.
    String event = "starting" + "_" + "connection";
    Pair[] params = new Pair[3];
    params[0] = new Pair("country_code", server.countryCode);
    params[1] = new Pair("server_name", server.name);
    params[2] = new Pair("config_id", config.id);
    Logger.INSTANCE.logEventWithParams(event, params);
    Context currentContext = context;
    Intent intent = profile.createStartIntent(currentContext, server.name);
    // From Android O, launching a service from the background requires startForegroundService,
    // which obliges the started service to call startForeground soon afterwards.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        currentContext.startForegroundService(intent);
    } else {
        currentContext.startService(intent);
    }
}
    @Override
    public void updateState( String state,  String logmessage,  int sid,  ConnectionLevel level,  Intent intent) {
        // Status strings collapse to four coarse states. CONNECTED becomes Connected, EXITING
        // becomes Disconnecting, and NOPROCESS and DISCONNECTED become Disconnected. Every other
        // listed step, including RECONNECTING, PAUSE and RESUME, becomes Connecting. As a result,
        // the Reconnecting, Loading and Starting values are never set here.
        switch (state) {
            case "CONNECTED":
                setState(VpnState.Connected);
                return;
            case "RECONNECTING":
                setState(VpnState.Connecting);
                return;
            case "RESUME":
                setState(VpnState.Connecting);
                return;
            case "PAUSE":
                setState(VpnState.Connecting);
                return;
            case "EXITING":
                setState(VpnState.Disconnecting);
                return;
            case "NOPROCESS":
                setState(VpnState.Disconnected);
                return;
            case "DISCONNECTED":
                setState(VpnState.Disconnected);
                return;
            case "AUTH_PENDING":
                setState(VpnState.Connecting);
                return;
            case "VPN_GENERATE_CONFIG":
                setState(VpnState.Connecting);
                return;
            case "RESOLVE":
                setState(VpnState.Connecting);
                return;
            case "GET_CONFIG":
                setState(VpnState.Connecting);
                return;
            case "CONNECTING":
                setState(VpnState.Connecting);
                return;
            case "ASSIGN_IP":
                setState(VpnState.Connecting);
                return;
            case "WAIT":
                setState(VpnState.Connecting);
                return;
            case "AUTH":
                setState(VpnState.Connecting);
                return;
            case "TCP_CONNECT":
                setState(VpnState.Connecting);
                return;
            case "ADD_ROUTES":
                setState(VpnState.Connecting);
                return;
            default:
                break;
        }
        // Any unlisted status string, such as NONETWORK, leaves the previous state in place.
    }

    /**
     * Log messages are ignored, because only state transitions feed the relays.
     */
    @Override public void onLogMessage( String logmessage, String localizedmessage) {
    }

    /**
     * An immutable holder for the credentials, server and config passed to setVpnData, with value
     * equality over all three.
     */
    public static final class VpnData {
        public final ServerCredentials profile;
        public final VpnServer server;
        public final VpnConfig config;

        public VpnData(ServerCredentials profile, VpnServer server, VpnConfig config) {
            this.profile = profile;
            this.server = server;
            this.config = config;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof VpnConnectionManager.VpnData) {
                    VpnConnectionManager.VpnData data = (VpnConnectionManager.VpnData) other;
                    if (Intrinsics.areEqual(this.profile, data.profile) && Intrinsics.areEqual(this.server, data.server) && Intrinsics.areEqual(this.config, data.config)) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // The hash is (profile * 31 + server) * 31 + config, with nulls counting as 0, over
            // the same fields that equals compares.
            int profileHash = (this.profile != null ? this.profile.hashCode() : 0) * 31;
            int serverHash = ((profileHash + (this.server != null ? this.server.hashCode() : 0)) * 31);
            return serverHash + (this.config != null ? this.config.hashCode() : 0);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("VpnData(profile=").append(this.profile).append(", server=").append(this.server).append(", config=").append(this.config).append(")");
            return builder.toString();
        }
    }
}
