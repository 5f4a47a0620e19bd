package app.reader;

import com.galsanex.poptoon.R;

public final class resources {
    public static final class ItemStyle {
        public static final int normalStyle = R.drawable.i11_menu_icon_normal;
        public static final int vipStyle = R.drawable.i11_menu_icon_vip;
    }
}
