package app.ids;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int interestIcon = R.id.interestIcon;
    public static final int interestTitle = R.id.interestTitle;
}
