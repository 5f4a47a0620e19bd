package res;

import com.galsanex.poptoon.R;

public final class Placeholders {
    public static final int defaultIcon = R.drawable.i3_default_icon;
    public static final int noIcon = R.drawable.i3_no_icon;
}
