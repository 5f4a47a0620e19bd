package app.launch;

import module.LifecycleHost;

import android.app.Activity;

public interface MelnoVikService extends LifecycleHost {
    void openMelnoVik(final Activity context);
}
