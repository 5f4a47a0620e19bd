/*
 * Looks up numbered text through the analytics client, so AnalyticsCore.init must set that client
 * before any call.
 */
package app.analytics;

import androidx.annotation.NonNull;

public class Strings {
    public static String getLogTag(){
        return getString(7032);
    }

    public static String getAppId() {
        return AnalyticsCore.getAppId();
    }

    @NonNull
    public static String getString(int id) {
        return AnalyticsCore.getAnalyticsClient().getString(id);
    }
}
