package app.ids;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int interestItem = R.layout.item_interest;
}
