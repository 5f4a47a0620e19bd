package app.config;

import com.galsanex.poptoon.R;

public final class DrawableRes {
    public static final int DEFAULT_ICON = R.drawable.i12_goods;
    public static final int LOGIN_ARROW = R.drawable.i12_more;
    public static final int NO_LOGIN_ARROW = R.drawable.i12_more_muted;
    public static final int backIcon = R.drawable.i12_back_full;
    public static final int goodImageHead = R.drawable.i12_goods;
    public static final int ic_back = R.drawable.i12_back;
    public static final int ic_back_full = R.drawable.i12_back_full;
    public static final int ic_more = R.drawable.i12_more;
    public static final int ic_more_full = R.drawable.i12_more_full;
    public static final int pointsUpText = R.drawable.i12_points;
}
