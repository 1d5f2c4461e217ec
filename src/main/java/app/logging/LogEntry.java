/*
 * Named analytics event with string parameters, passed to Logger.logEvent for level changes.
 */
package app.logging;

import java.util.Map;

public final class LogEntry {
    public final String logName;
    public final Map<String, String> logParams;

    public LogEntry(String name, Map<String, String> params) {
        this.logName = name;
        this.logParams = params;
    }
}
