package app.res;

import com.galsanex.poptoon.R;

public final class DrawableIds {
    public static final int bt_share = R.id.bt_share;

    public static final int drawableId;

    static {
        drawableId = 2131231724;
    }
}
