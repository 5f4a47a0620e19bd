package app.resources;

import com.galsanex.poptoon.R;

public final class Strings {
    public static final int appName = R.string.app_name;
}
