package reporting;

import android.util.Log;

/**
 * Log output of the network layer: tagged lines to logcat, and caught exceptions.
 */
public class CrashReporter {
    private final String tag;

    private CrashReporter(String tag) {
        this.tag = tag;
    }

    public static CrashReporter withTag(String tag) {
        return new CrashReporter(tag == null ? "" : tag);
    }

    /** A logger of the network layer's kind, tagged with the given name. */
    public static app.http.Logger getPLog(String name) {
        app.http.Logger logger = new app.http.Logger();
        logger.setTag(name);
        return logger;
    }

    public static void report(Throwable e, String message) {
        Log.e("", message, e);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(Throwable e, String message) {
        Log.e(tag, message, e);
    }

    public void error(String message) {
        Log.e(tag, message);
    }
}
