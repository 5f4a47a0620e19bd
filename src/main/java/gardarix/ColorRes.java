package gardarix;

import com.galsanex.poptoon.R;

public final class ColorRes {
    public static final int selected_text = R.color.selected_text;
}
