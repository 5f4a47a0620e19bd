package res;

import com.galsanex.poptoon.R;

public final class ColorRes {
    public static final int templateListBackground = R.color.i13_template_list;
}
