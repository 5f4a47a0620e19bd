package res;

import com.galsanex.poptoon.R;

public final class SignInViewIds {
    public static final int BTN_ACTION = R.id.taskAction;
}
