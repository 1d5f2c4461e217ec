// Stand-in for the OpenVPN engine: one log line with its level, as handed to
// VpnStatus.LogListener.
package app.res.ids.core;

import android.content.Context;

public final class LogItem {
    public final VpnStatus.LogLevel logLevel;
    private final String message;

    public LogItem(VpnStatus.LogLevel logLevel, String message) {
        this.logLevel = logLevel;
        this.message = message;
    }

    /** The text is stored ready-made; the context (which may be null) is not needed. */
    public String getMessage(Context context) {
        return message;
    }

    @Override
    public String toString() {
        return logLevel + "/" + message;
    }
}
