// Stand-in for the OpenVPN engine: the status hub. It keeps the state and log listeners and the
// last reported state, and tells every listener of each change.
package app.res.ids.core;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VpnStatus {

    public enum LogLevel { INFO, ERROR, WARNING, VERBOSE, DEBUG }

    public interface StateListener {
        /** state is one of the OpenVPN state strings, e.g. "WAIT", "CONNECTED", "NOPROCESS". */
        void updateState(String state, String logmessage, int localizedResId, ConnectionLevel level,
                         Intent intent);

        /** Not called by this stand-in; kept for implementers that override it. */
        default void onLogMessage(String logmessage, String localizedMessage) {
        }

        /** Called once a profile is connected. */
        default void onProfileConnected(String uuid, String serverName) {
        }
    }

    public interface LogListener {
        void log(LogItem logItem);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<LogListener> logListeners = new CopyOnWriteArrayList<>();

    // The last reported state; null until the first report, and then nothing is replayed.
    private static String lastState;
    private static String lastMessage;
    private static int lastResId;
    private static ConnectionLevel lastLevel = ConnectionLevel.UNKNOWN_LEVEL;
    private static Intent lastIntent;

    private VpnStatus() {
    }

    /** Adds the listener once and replays the last state to it, if any state was reported. */
    public static void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
        String state;
        String message;
        int resId;
        ConnectionLevel level;
        Intent intent;
        synchronized (VpnStatus.class) {
            state = lastState;
            message = lastMessage;
            resId = lastResId;
            level = lastLevel;
            intent = lastIntent;
        }
        if (state != null) {
            listener.updateState(state, message, resId, level, intent);
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addLogListener(LogListener listener) {
        if (!logListeners.contains(listener)) {
            logListeners.add(listener);
        }
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    /** Records the state and tells every state listener, on the calling thread. */
    public static void updateState(String state, String message, int resId, ConnectionLevel level,
                                   Intent intent) {
        synchronized (VpnStatus.class) {
            lastState = state;
            lastMessage = message;
            lastResId = resId;
            lastLevel = level;
            lastIntent = intent;
        }
        for (StateListener listener : stateListeners) {
            listener.updateState(state, message, resId, level, intent);
        }
    }

    /** Tells every state listener that the profile with this uuid is connected. */
    public static void profileConnected(String uuid, String serverName) {
        for (StateListener listener : stateListeners) {
            listener.onProfileConnected(uuid, serverName);
        }
    }

    public static void logMessage(LogLevel level, String message) {
        LogItem item = new LogItem(level, message);
        for (LogListener listener : logListeners) {
            listener.log(item);
        }
    }

    public static void logInfo(String message) {
        logMessage(LogLevel.INFO, message);
    }

    public static void logError(String message) {
        logMessage(LogLevel.ERROR, message);
    }
}
