package app.launch;

import android.app.Dialog;

public interface DialogController {
    void onDialogAction(final Dialog dialog, final int result, final int type);

    void onDialogShown(final Dialog dialog);
}
