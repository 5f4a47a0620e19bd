package app.main;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int contentLayout = R.id.contentLayout;
    public static final int countdown = R.id.countdown;
    public static final int diamondCount = R.id.diamondCount;
    public static final int diamondIcon = R.id.diamondIcon;
    public static final int divider = R.id.divider;
    public static final int icon = R.id.icon;
    public static final int price = R.id.price;
    public static final int priceIcon = R.id.priceIcon;
    public static final int subtitle = R.id.subtitle;
    public static final int tag = R.id.tag;
    public static final int title = R.id.title;
}
