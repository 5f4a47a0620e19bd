package app.constants;

import com.galsanex.poptoon.R;

public final class DialogDefaults {
    public static final int x = R.layout.banner_item;
}
