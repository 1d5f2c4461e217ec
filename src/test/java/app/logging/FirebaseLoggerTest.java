/*
 * Checks that once FirebaseLogger.init has run, events reported through the static VpnStatus reach
 * the log tags that ShadowLog captures. An error appears on the Crashlytics tag with an E/ prefix
 * and also as a non_fatal_error analytics event. A level change and a profile connection each
 * become an analytics event that carries their text.
 */
package app.logging;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class FirebaseLoggerTest {

    /**
     * Keeps only the message text of each record ShadowLog holds for the tag, in the order the
     * records were logged.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
                .collect(Collectors.toList());
    }

    @Test
    public void engineLogLinesAndLevelChangesReachTheLogger() {
        FirebaseLogger.init(RuntimeEnvironment.getApplication());
        // Sets the held level to UNKNOWN_LEVEL, so the update below reports a level different from
        // whatever an earlier test left.
        FirebaseLogger.currentLevel = ConnectionLevel.UNKNOWN_LEVEL;
        // Drops the records from init and from earlier tests, so the assertions see only the lines
        // written below.
        ShadowLog.clear();

        VpnStatus.logError("TLS handshake failed");
        VpnStatus.updateState("WAIT", "", 0, ConnectionLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
                null);
        VpnStatus.profileConnected("uuid-1", "Paris");

        assertTrue(logged("FirebaseCrashlytics").contains("E/TLS handshake failed"));
        String events = String.join("\n", logged("FirebaseAnalytics"));
        // The (?s) flag lets .* cross the newlines that join the messages, so the event name and
        // its text may appear anywhere in the log.
        assertTrue(events, events.matches("(?s).*event non_fatal_error .*TLS handshake failed.*"));
        assertTrue(events, events.matches(
                "(?s).*event connection_level_changed .*LEVEL_CONNECTING_NO_SERVER_REPLY_YET.*"));
        assertTrue(events, events.matches("(?s).*event profile_connected .*Paris.*"));
    }
}
