/*
 * Forwards VPN status events to logging: one shared instance registers as both log and state
 * listener in init, which must run first so messages can be resolved against appContext. Each log
 * line goes to Crashlytics with a level prefix and errors are also recorded, while
 * connection-level changes and profile connections become analytics events through Logger.
 */
package app.logging;

import android.content.Context;
import android.content.Intent;

import app.res.ids.core.ConnectionLevel;
import app.res.ids.core.LogItem;
import app.res.ids.core.VpnStatus;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class FirebaseLogger implements VpnStatus.LogListener, VpnStatus.StateListener {
    public static Context appContext;
    public static final FirebaseLogger INSTANCE = new FirebaseLogger();
    /**
     * Static, so the last reported level is shared across the process; starting at UNKNOWN_LEVEL
     * means a first report of that level logs nothing.
     */
    public static ConnectionLevel currentLevel = ConnectionLevel.UNKNOWN_LEVEL;

    public static final void init(Context context) {
        appContext = context;
        VpnStatus.addLogListener(INSTANCE);
        VpnStatus.addStateListener(INSTANCE);
    }

    public void log(LogItem logItem) {
        String message = logItem.getMessage(appContext);
        StringBuilder sb = new StringBuilder();
        VpnStatus.LogLevel logLevel = logItem.logLevel;
        // One-letter level prefix, e.g. "E/message"
        String levelPrefix;
        switch (logLevel) {
            case INFO:
                levelPrefix = "I";
                break;
            case ERROR:
                levelPrefix = "E";
                break;
            case WARNING:
                levelPrefix = "W";
                break;
            case VERBOSE:
                levelPrefix = "V";
                break;
            case DEBUG:
                levelPrefix = "D";
                break;
            default:
                // Any level outside the five listed throws instead of logging.
                throw new NoWhenBranchMatchedException();
        }
        String crashlyticsMessage = sb.append(levelPrefix).append('/').append(message).toString();
        Logger.firebaseCrashlytics.log(crashlyticsMessage);
        if (logItem.logLevel == VpnStatus.LogLevel.ERROR) {
            // Records the unprefixed message, and only for ERROR; other levels reach Crashlytics
            // alone.
            Logger.INSTANCE.recordMessage(message);
        }
    }

    @Override
    public void onProfileConnected(String uuid, String serverName) {
        Logger analyticsLogger = Logger.INSTANCE;
        Pair<String, String>[] params = new Pair[2];
        // String.valueOf turns a null uuid or server name into "null" rather than failing.
        params[0] = new Pair<>("uuid", String.valueOf(uuid));
        params[1] = new Pair<>("server_name", String.valueOf(serverName));
        analyticsLogger.logEventWithParams("profile_connected", params);
    }

    @Override
    public void updateState(String state, String logmessage, int messageId, ConnectionLevel level, Intent intent) {
        // Repeated updates with the same level log one event; the new level is then stored for the
        // next comparison.
        if (currentLevel != level) {
            Logger analyticsLogger = Logger.INSTANCE;
            Map<String, String> params = MapsKt.mapOf(new Pair<>("level", level.name()));
            analyticsLogger.logEvent(new LogEntry("connection_level_changed", params));
            currentLevel = level;
        }
    }
}
