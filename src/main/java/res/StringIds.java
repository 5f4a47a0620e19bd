package res;

import com.galsanex.poptoon.R;

public final class StringIds {
    public static final int passwordMismatch = R.string.login_password_mismatch;
}
