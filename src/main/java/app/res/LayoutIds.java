package app.res;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int initializationStatusJson = R.layout.activity_pag_open_ad;

    public static final int layoutId;

    public static final int menuId;

    public static final int merlinKeybox = R.layout.activity_pag_reward_ad;

    static {
        layoutId = 2131427368;

        menuId = 2131427409;
    }
}
