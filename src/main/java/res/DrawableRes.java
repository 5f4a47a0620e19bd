package res;

import com.galsanex.poptoon.R;

public final class DrawableRes {
    public static final int appLoginIcon = R.drawable.login_icon_facebook;
    public static final int arrowDown = R.drawable.login_arrow_down;
    public static final int arrowUp = R.drawable.login_arrow_up;
    public static final int categoryNormal = R.drawable.vipz_category_normal;
    public static final int categoryVip = R.drawable.vipz_category_vip;
    public static final int deviceLoginIcon = R.drawable.login_icon_google;
    public static final int iconFacebook = R.drawable.login_icon_facebook;
    public static final int iconGoogle = R.drawable.login_icon_google;
}
