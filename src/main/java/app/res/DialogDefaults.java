package app.res;

import com.galsanex.poptoon.R;

public final class DialogDefaults {
    public static final int loadingDialog = R.layout.dialog_loading;
    public static final int tipDialogLayout = R.layout.dialog_tip;
}
