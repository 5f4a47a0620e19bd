package app.config;

import com.galsanex.poptoon.R;

public final class ColorIds {
    public static final int material_gray_500 = R.color.material_gray_500;
    public static final int triangle = R.color.i12_triangle;
}
