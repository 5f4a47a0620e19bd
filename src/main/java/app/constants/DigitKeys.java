package app.constants;

import com.galsanex.poptoon.R;

public final class DigitKeys {
    public static final int v = R.drawable.i6_banner_fallback;
}
