package res;

import com.galsanex.poptoon.R;

public final class ThemeDefaults {
    public static final int defaultTheme = R.style.defaultTheme;
    public static final int dialogTheme = R.style.dialogTheme;
}
