package app.menu;

import com.galsanex.poptoon.R;

public final class MenuIcons {
    public static final int catalog = R.drawable.reader_menu_catalog;
    public static final int coupon = R.drawable.reader_menu_coupon;
    public static final int detail = R.drawable.reader_menu_detail;
    public static final int favorite = R.drawable.reader_menu_favorite;
    public static final int favoriteSelected = R.drawable.reader_menu_favorite_selected;
    public static final int recharge = R.drawable.reader_menu_recharge;
}
