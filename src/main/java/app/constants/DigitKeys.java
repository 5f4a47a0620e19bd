package app.constants;

import com.galsanex.poptoon.R;

public final class DigitKeys {
    public static final int j = R.drawable.i6_search_light;
    public static final int n = R.drawable.i6_category_light;
    public static final int o = R.drawable.i6_search_dark;
    public static final int q = R.drawable.i6_category_dark;
    public static final int v = R.drawable.i6_banner_fallback;
}
