package app.launch;

import module.LifecycleHost;

import android.app.Activity;

public interface ActivityHost extends LifecycleHost {
    void prepareActivity(final Activity context);
}
