/*
 * Checks VpnConnectionManager. It starts OpenVPNService for given credentials, turns engine state
 * names reported through VpnStatus into VpnState values on stateRelay, and publishes traffic
 * figures on statisticsRelay. The first test follows one connection from starting the service
 * through CONNECTED to NOPROCESS. The second maps every state name in a table to its expected
 * VpnState.
 */
package app.vpn.state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing2.PaymentType;
import app.billing2.VpnConfig;
import app.billing2.VpnServer;
import app.loader.ConfigLoader;
import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.ServerCredentials;
import app.res.ids.core.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class VpnConnectionManagerTest {
    /**
     * Robolectric's application, whose shadow records started services instead of running them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    // Each test's own manager; VpnStatus also keeps the managers of earlier tests as listeners.
    private final VpnConnectionManager manager = new VpnConnectionManager(app);

    /**
     * Only the state name differs between reports; the other arguments stay fixed at empty, zero,
     * UNKNOWN_LEVEL and null.
     */
    private static void report(String state) {
        VpnStatus.updateState(state, "", 0, ConnectionLevel.UNKNOWN_LEVEL, null);
    }

    @Test
    public void startConnectionStartsTheServiceAndReportsDriveTheState() throws Exception {
        VpnConfig config = new VpnConfig("cfg-1", "client\nremote fr1.vpn.example 1194 udp\n");
        VpnServer server = new VpnServer("fr1", "FR", true, "Paris", 0L,
                Collections.singletonList(config), PaymentType.Free);
        // The credentials are parsed from the config's own text, so their uuid is the one the
        // manager must send to the service.
        ServerCredentials credentials = new ConfigLoader(app).loadConfig(
                new ByteArrayInputStream(config.text.getBytes(StandardCharsets.UTF_8)));
        List<ConnectionStatistics> statistics = new ArrayList<>();
        // The subscription is made before any statistics are published, so the list ends up with
        // exactly the one entry published below.
        manager.statisticsRelay.subscribe(statistics::add);

        manager.startConnection(credentials, server, config);

        // getNextStartedService removes the recorded intent from the queue. Its component class
        // and uuid extra show which service was started and for which credentials.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.calnonia.vpn.core.OpenVPNService", started.getComponent().getClassName());
        assertEquals(credentials.uuid.toString(),
                started.getStringExtra(ServerCredentials.EXTRA_UUID));
        // Each of the preparation states, reported in order, must leave the manager on Connecting.
        for (String state : new String[] {"VPN_GENERATE_CONFIG", "WAIT", "AUTH", "GET_CONFIG"}) {
            report(state);
            assertEquals(VpnState.Connecting, manager.stateRelay.getValue());
        }
        report("CONNECTED");
        assertEquals(VpnState.Connected, manager.stateRelay.getValue());
        // The two strings are passed through unchanged into one ConnectionStatistics, which equals
        // a new instance built from the same values.
        manager.publishStatistics("48.0 KB", "12.0 KB");
        assertEquals(Collections.singletonList(new ConnectionStatistics("48.0 KB", "12.0 KB")),
                statistics);
        report("EXITING");
        assertEquals(VpnState.Disconnecting, manager.stateRelay.getValue());
        report("NOPROCESS");
        assertEquals(VpnState.Disconnected, manager.stateRelay.getValue());
    }

    @Test
    public void eachOpenVpnStateMapsToItsVpnState() {
        // Each row pairs an engine state name with the VpnState it must produce; PAUSE and RESUME,
        // for example, both count as Connecting.
        Object[][] table = {
            {"CONNECTED", VpnState.Connected},
            {"RECONNECTING", VpnState.Connecting},
            {"RESUME", VpnState.Connecting},
            {"PAUSE", VpnState.Connecting},
            {"EXITING", VpnState.Disconnecting},
            {"NOPROCESS", VpnState.Disconnected},
            {"DISCONNECTED", VpnState.Disconnected},
            {"AUTH_PENDING", VpnState.Connecting},
            {"VPN_GENERATE_CONFIG", VpnState.Connecting},
            {"RESOLVE", VpnState.Connecting},
            {"GET_CONFIG", VpnState.Connecting},
            {"CONNECTING", VpnState.Connecting},
            {"ASSIGN_IP", VpnState.Connecting},
            {"WAIT", VpnState.Connecting},
            {"AUTH", VpnState.Connecting},
            {"TCP_CONNECT", VpnState.Connecting},
            {"ADD_ROUTES", VpnState.Connecting},
        };
        for (Object[] row : table) {
            // Loading is never mapped to, so each report must set the state itself.
            manager.setState(VpnState.Loading);
            report((String) row[0]);
            // The state name is the assertion message, so a failure names the row that broke.
            assertEquals((String) row[0], row[1], manager.stateRelay.getValue());
        }
    }
}
