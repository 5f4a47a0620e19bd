package app.constants;

import com.galsanex.poptoon.R;

public final class IconIds {
    public static final int d = R.drawable.i6_category_specified;
}
