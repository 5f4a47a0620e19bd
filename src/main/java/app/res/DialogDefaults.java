package app.res;

import com.galsanex.poptoon.R;

public final class DialogDefaults {
    public static final int checkInDialog = R.layout.check_in_dialog;
    public static final int loadingDialog = R.layout.dialog_loading;
    public static final int tipDialogLayout = R.layout.dialog_tip;
    public static final int updateDialog = R.layout.update_dialog;
}
