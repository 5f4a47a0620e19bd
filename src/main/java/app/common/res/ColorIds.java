package app.common.res;

import com.galsanex.poptoon.R;

public final class ColorIds {
    public static final int menuSubText = R.color.menuSubText;
}
