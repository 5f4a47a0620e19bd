package resources;

import com.galsanex.poptoon.R;

public final class ColorIds {
    public static final int genderValueText = R.color.genderValueText;
}
