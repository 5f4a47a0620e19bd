package app.res;

import com.galsanex.poptoon.R;

public final class DigitKeys {
    public static final int defaultIcon = R.drawable.tab_category_dark;
    public static final int whiteTextIcon = R.drawable.tab_category_light;
}
