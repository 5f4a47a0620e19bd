package res;

import com.galsanex.poptoon.R;

public final class StringResources {
    public static final int buttonBackground = R.drawable.i6_button_background;
    public static final int headBlankPadding = R.dimen.manga_head_blank_padding;
}
