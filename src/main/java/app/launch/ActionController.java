package app.launch;

import module.LifecycleHost;

import android.content.Context;
import android.os.Bundle;

public interface ActionController extends LifecycleHost {
    Bundle buildBundle(String title, String text, String positiveText,
                       String negativeText, int requestCode, long timeout, boolean showOnGoing,
                       int priority, boolean isAlert);

    void launchWith(Context context, Bundle data,
                    DialogController controller, int requestCode);

    boolean isReady();

    void showDialog(Context context, final ResultListener resultListener, int requestCode);
}
