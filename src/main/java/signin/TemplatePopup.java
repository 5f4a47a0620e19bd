package signin;

import com.galsanex.poptoon.R;

public final class TemplatePopup {
    public static final int todayBg = R.drawable.i6_today_bg;
}
