package app.res;

import com.galsanex.poptoon.R;

public final class ColorResources {
    public static final int categoryNormal = R.color.manga_category_normal;
    public static final int categorySelected = R.color.manga_category_selected;
}
