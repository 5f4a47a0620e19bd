package d8;

import com.galsanex.poptoon.R;

public final class DrawableRes {
    public static final int loginIcon = R.drawable.login_icon_google;
    public static final int phoneIcon = R.drawable.login_icon_visitor;
}
