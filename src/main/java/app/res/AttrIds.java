package app.res;

import com.galsanex.poptoon.R;

public final class AttrIds {
    public static final int attrId;

    public static final int marginEnd = R.anim.rotate_loading;

    static {
        attrId = 2130771998;
    }
}
