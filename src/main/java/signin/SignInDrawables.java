package signin;

import com.galsanex.poptoon.R;

public final class SignInDrawables {
    public static final int actionActiveBg = R.drawable.i6_action_active_bg;
    public static final int actionDisabledBg = R.drawable.i6_action_disabled_bg;
    public static final int actionNormalBg = R.drawable.i6_action_normal_bg;
    public static final int dayLabelBg = R.drawable.i6_day_label_bg;
    public static final int dayLabelBgAlt = R.drawable.i6_day_label_bg_alt;
    public static final int futureDayBg = R.drawable.i6_future_day_bg;
    public static final int pastDayBg = R.drawable.i6_past_day_bg;
    public static final int todayBg = R.drawable.i6_today_bg;
}
