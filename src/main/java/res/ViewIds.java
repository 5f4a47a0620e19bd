package res;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int rowIcon1 = R.id.rowIcon1;
    public static final int rowIcon2 = R.id.rowIcon2;
    public static final int rowIcon3 = R.id.rowIcon3;
    public static final int rowIcon4 = R.id.rowIcon4;
    public static final int rowIcon5 = R.id.rowIcon5;
    public static final int rowIcon6 = R.id.rowIcon6;
    public static final int rowIcon7 = R.id.rowIcon7;
    public static final int rowIcon8 = R.id.rowIcon8;
}
