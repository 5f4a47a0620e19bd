package resources;

import com.galsanex.poptoon.R;

public final class ColorIds {
    public static final int color1B82F5 = R.color.color1B82F5;
    public static final int color1BEC7E = R.color.color1BEC7E;
    public static final int colorTheme = R.color.colorTheme;
    public static final int feedback_type_unselected = R.color.feedback_type_unselected;
    public static final int femaleSelected = R.color.femaleSelected;
    public static final int genderValueText = R.color.genderValueText;
    public static final int maleSelected = R.color.maleSelected;
    public static final int stateDefault = R.color.stateDefault;
    public static final int statePinned = R.color.statePinned;
    public static final int unselected = R.color.unselected;
    public static final int vipTextColor = R.color.vipTextColor;
}
