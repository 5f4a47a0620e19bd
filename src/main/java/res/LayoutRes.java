package res;

import com.galsanex.poptoon.R;

public final class LayoutRes {
    public static final int itemTemplate = R.layout.item_template;
    public static final int popupTemplate = R.layout.popup_template;
}
