package resources;

import com.galsanex.poptoon.R;

public final class LoginModes {
    public static final int LOGGED_IN = R.drawable.i11_menu_icon_vip;
    public static final int LOGGED_OUT = R.drawable.i11_menu_icon_normal;
}
