package app.logging;

import android.util.Log;

/** Logcat output under a tag. */
public class AppLog {
    private final String tag;

    private AppLog(String tag) {
        this.tag = tag;
    }

    public static AppLog tag(String tag) {
        return new AppLog(tag);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void error(Throwable t, String msg) {
        Log.e(tag, msg, t);
    }
}
