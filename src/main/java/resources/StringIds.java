package resources;

import com.galsanex.poptoon.R;

public final class StringIds {
    public static final int checkedIcon = R.drawable.i6_checked;
    public static final int genderIconAlternate = R.drawable.i6_gender_alternate;
    public static final int genderIconDefault = R.drawable.i6_gender_default;
    public static final int uncheckedIcon = R.drawable.i6_unchecked;
}
