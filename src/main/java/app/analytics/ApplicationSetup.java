package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Writes the queued events to disk whenever an activity stops, so that events not yet sent
 * survive the process; the next flush reads them back.
 */
public class ApplicationSetup implements Application.ActivityLifecycleCallbacks {

    public static void install(Application app) {
        app.registerActivityLifecycleCallbacks(new ApplicationSetup());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AnalyticsCore.flushQueue();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
