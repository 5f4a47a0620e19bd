package app.config;

import com.galsanex.poptoon.R;

public final class DrawableIds {
    public static final int eWalletIcon = R.drawable.i12_ewallet;
    public static final int firstPrivilegeIcon = R.drawable.i12_privilege_1;
    public static final int fourthPrivilegeIcon = R.drawable.i12_privilege_4;
    public static final int googlePayIcon = R.drawable.i12_pay_icon;
    public static final int googlePlayIcon = R.drawable.i12_pay_icon;
    public static final int ic_normal_account_2 = R.drawable.ic_normal_account_2;
    public static final int icon1 = R.drawable.i12_privilege_1;
    public static final int icon2 = R.drawable.i12_privilege_2;
    public static final int icon3 = R.drawable.i12_privilege_3;
    public static final int icon4 = R.drawable.i12_privilege_4;
    public static final int recordDivider = R.drawable.i12_divider;
    public static final int secondPrivilegeIcon = R.drawable.i12_privilege_2;
    public static final int tab_active_background = R.drawable.tab_active_background;
    public static final int tab_background = R.drawable.tab_background;
    public static final int thirdPrivilegeIcon = R.drawable.i12_privilege_3;
    public static final int vipBigFlagOff = R.drawable.i12_vip_flag_off;
    public static final int vipBigFlagOn = R.drawable.i12_vip_flag_on;
}
