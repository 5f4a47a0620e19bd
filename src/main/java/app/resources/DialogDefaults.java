package app.resources;

import com.galsanex.poptoon.R;

public final class DialogDefaults {
    public static final int toastLayout = R.layout.layout_toast;
}
