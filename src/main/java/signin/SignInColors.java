package signin;

import com.galsanex.poptoon.R;

public final class SignInColors {
    public static final int actionDisabledTextColor = R.color.actionDisabledTextColor;
    public static final int actionTextColor = R.color.actionTextColor;
    public static final int dayNumberColor = R.color.dayNumberColor;
}
