/*
 * Forwards info, debug and error messages to CrashReporter under a tag, but only while enabled is
 * true, which it is not until setEnabled(true). The short methods use the stored tag, and the
 * WithTag variants take a tag for each call.
 */
package app.http;

import reporting.CrashReporter;

public class Logger {
    public boolean enabled = false;
    public String tag = "";

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void logInfo(String msg) {
        logInfoWithTag(tag, msg);
    }

    public void logInfoWithTag(String tag, String msg) {
        if (enabled) {
            CrashReporter.withTag(tag).info(msg);
        }
    }

    public void logDebug(String msg) {
        logDebugWithTag(tag, msg);
    }

    public void logDebugWithTag(String tag, String msg) {
        if (enabled) {
            CrashReporter.withTag(tag).debug(msg);
        }
    }

    public void logError(Throwable e, String msg) {
        logErrorWithTag(tag, e, msg);
    }

    public void logErrorWithTag(String tag, Throwable e, String msg) {
        if (enabled) {
            CrashReporter.withTag(tag).error(e, msg);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
