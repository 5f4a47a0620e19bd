package app.resources;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int toastMessage = R.id.tv_toast_message;
}
