// Stand-in for the OpenVPN engine's service. No tunnel is made and no packet is sent: started by
// ServerCredentials.createStartIntent, it looks the profile up in CredentialsManager, reports the
// usual connecting states and then CONNECTED through VpnStatus (one step per main-looper message),
// and while "connected" publishes growing, made-up byte counts every second.
package com.calnonia.vpn.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.di.ComponentHolder;
import app.di.DaggerAppComponent;
import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.CredentialsManager;
import app.res.ids.core.ServerCredentials;
import app.res.ids.core.VpnStatus;
import app.vpn.state.VpnConnectionManager;

public class OpenVPNService extends VpnService {
    private static final String CHANNEL_ID = "vpn_status";
    private static final int NOTIFICATION_ID = 1;
    private static final long STATS_INTERVAL_MS = 1000;
    // Made-up traffic added per second while connected.
    private static final long BYTES_IN_PER_TICK = 48 * 1024;
    private static final long BYTES_OUT_PER_TICK = 12 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable statsTick = new Runnable() {
        @Override
        public void run() {
            bytesIn += BYTES_IN_PER_TICK;
            bytesOut += BYTES_OUT_PER_TICK;
            publishStatistics();
            handler.postDelayed(this, STATS_INTERVAL_MS);
        }
    };

    private VpnConnectionManager manager;
    private ServerCredentials profile;
    private String serverName;
    // True from the first connecting state until the disconnect is reported.
    private boolean active;
    private long bytesIn;
    private long bytesOut;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, notification());
        manager = ((DaggerAppComponent) ComponentHolder.getComponent())
                .vpnConnectionManagerProvider.get();
        manager.setService(this);
        if (active) {
            stopVpn(true);
        }
        String uuid = intent == null ? null : intent.getStringExtra(ServerCredentials.EXTRA_UUID);
        profile = uuid == null ? null : CredentialsManager.getInstance(this).credentialsMap.get(uuid);
        if (profile == null) {
            VpnStatus.logError("No profile for uuid " + uuid);
            report("NOPROCESS", "No profile to start", ConnectionLevel.LEVEL_NOTCONNECTED);
            stopSelf();
            return START_NOT_STICKY;
        }
        serverName = intent.getStringExtra(ServerCredentials.EXTRA_SERVER_NAME);
        active = true;
        bytesIn = 0;
        bytesOut = 0;
        VpnStatus.logInfo("Connecting to " + profile.remoteHost + ":" + profile.remotePort + "/"
                + profile.proto + " (stand-in engine: no tunnel is made)");

        // Every start walks this same fixed list to CONNECTED; unlike a real OpenVPN engine, this
        // one never reports a failed authentication, a reconnect or an unreachable server.
        List<String> steps = new ArrayList<>();
        steps.add("VPN_GENERATE_CONFIG");
        if ("tcp".equals(profile.proto)) {
            steps.add("TCP_CONNECT");
        }
        steps.add("WAIT");
        steps.add("AUTH");
        steps.add("GET_CONFIG");
        steps.add("ASSIGN_IP");
        steps.add("ADD_ROUTES");
        steps.add("CONNECTED");
        for (final String state : steps) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    report(state, "", levelOf(state));
                    if (state.equals("CONNECTED")) {
                        VpnStatus.profileConnected(profile.uuid.toString(), serverName);
                        publishStatistics();
                        handler.postDelayed(statsTick, STATS_INTERVAL_MS);
                    }
                }
            });
        }
        return START_NOT_STICKY;
    }

    /**
     * Cancels pending steps and the counters and reports EXITING. Unless a new connection replaces
     * this one, then reports NOPROCESS and stops the service. Returns whether a connection was
     * active.
     */
    public boolean stopVpn(boolean replaceConnection) {
        return endSession(replaceConnection, true);
    }

    private boolean endSession(boolean replaceConnection, boolean stopService) {
        handler.removeCallbacksAndMessages(null);
        if (!active) {
            return false;
        }
        active = false;
        VpnStatus.logInfo("Disconnecting from " + profile.remoteHost);
        report("EXITING", "", ConnectionLevel.LEVEL_NOTCONNECTED);
        if (!replaceConnection) {
            report("NOPROCESS", "", ConnectionLevel.LEVEL_NOTCONNECTED);
            if (stopService) {
                stopSelf();
            }
        }
        return true;
    }

    /** The user or the system took the VPN permission away. */
    @Override
    public void onRevoke() {
        stopVpn(false);
    }

    @Override
    public void onDestroy() {
        endSession(false, false);
        if (manager != null && manager.service == this) {
            manager.setService(null);
        }
        super.onDestroy();
    }

    private void publishStatistics() {
        manager.publishStatistics(humanReadable(bytesIn), humanReadable(bytesOut));
    }

    private static void report(String state, String message, ConnectionLevel level) {
        VpnStatus.updateState(state, message, 0, level, null);
    }

    private static ConnectionLevel levelOf(String state) {
        switch (state) {
            case "VPN_GENERATE_CONFIG":
                return ConnectionLevel.LEVEL_START;
            case "TCP_CONNECT":
            case "WAIT":
                return ConnectionLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET;
            case "CONNECTED":
                return ConnectionLevel.LEVEL_CONNECTED;
            default:
                return ConnectionLevel.LEVEL_CONNECTING_SERVER_REPLIED;
        }
    }

    /** E.g. "0 B", "512 B", "48.0 KB", "1.2 MB" (units of 1024). */
    static String humanReadable(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    @SuppressWarnings("deprecation") // Notification.Builder(Context) is the only one before API 26
    private Notification notification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notifications = getSystemService(NotificationManager.class);
            notifications.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "VPN", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("VPN")
                .build();
    }
}
