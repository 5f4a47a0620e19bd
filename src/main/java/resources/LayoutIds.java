package resources;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int activity_login2 = R.layout.activity_login2;
}
