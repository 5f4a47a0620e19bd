package d8;

import com.galsanex.poptoon.R;

public final class SignupBackgrounds {
    public static final int primary = R.drawable.login_signup_primary;
    public static final int secondary = R.drawable.login_signup_secondary;
}
