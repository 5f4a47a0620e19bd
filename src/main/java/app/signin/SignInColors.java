package app.signin;

import com.galsanex.poptoon.R;

public final class SignInColors {
    public static final int disabledText = R.color.actionDisabledTextColor;
}
