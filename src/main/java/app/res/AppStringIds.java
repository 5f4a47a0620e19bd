package app.res;

import com.galsanex.poptoon.R;

public final class AppStringIds {
    public static final int appName = R.string.app_name;
}
