package res;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int item_sticky_header = R.layout.manga_tab_item;
    public static final int manga4_blank_activity = R.layout.manga_blank_activity;
    public static final int mangachap_fragment = R.layout.manga_main_fragment;
}
