package app.common.res;

import com.galsanex.poptoon.R;

public final class StyleIds {
    public static final int normalMenuIcon = R.drawable.i11_menu_icon_normal;
    public static final int vipMenuIcon = R.drawable.i11_menu_icon_vip;
}
