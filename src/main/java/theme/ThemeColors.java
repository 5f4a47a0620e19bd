package theme;

import com.galsanex.poptoon.R;

public final class ThemeColors {
    public static final int checkIn = R.color.i13_check_in;
    public static final int noCheckIn = R.color.i13_no_check_in;
    public static final int txt = R.color.i13_text;
}
