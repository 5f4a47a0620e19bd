package app.config;

import com.galsanex.poptoon.R;

public final class DrawableIds {
    public static final int eWalletIcon = R.drawable.i12_ewallet;
    public static final int googlePayIcon = R.drawable.i12_pay_icon;
    public static final int ic_normal_account_2 = R.drawable.ic_normal_account_2;
    public static final int recordDivider = R.drawable.i12_divider;
    public static final int tab_active_background = R.drawable.tab_active_background;
    public static final int tab_background = R.drawable.tab_background;
}
