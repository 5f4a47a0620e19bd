package res;

import com.galsanex.poptoon.R;

public final class ColorIds {
    public static final int text_cancel_normal = R.color.text_cancel_normal;
    public static final int text_manager_active = R.color.text_manager_active;
    public static final int text_manager_normal = R.color.text_manager_normal;
}
