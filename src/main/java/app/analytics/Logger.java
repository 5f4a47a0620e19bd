/*
 * Sends log lines to AppLog. logWithTag uses the tag it is given; the other methods log under
 * Strings.getLogTag(), and the error methods also pass their Throwable.
 */
package app.analytics;

import app.logging.AppLog;

public class Logger {
    public static void logInfo(String msg){
        AppLog.tag(Strings.getLogTag()).info(msg);
    }
    public static void logWithTag(String tag, String msg){
        AppLog.tag(tag).info(msg);
    }
    public static void logMessage(String tag, String msg){
        AppLog.tag(Strings.getLogTag()).info(msg);
    }
    public static void logError(String tag, String msg, Throwable t){
        AppLog.tag(Strings.getLogTag()).error(t, msg);
    }
    public static void logException(String msg, Throwable t){
        AppLog.tag(Strings.getLogTag()).error(t, msg);
    }
}
