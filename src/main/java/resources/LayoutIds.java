package resources;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int activity_login2 = R.layout.activity_login2;
    public static final int fragmentCatalog = R.layout.manga_fragment_catalog;
    public static final int MANGA_MAIN = R.layout.manga_main_fragment;
    public static final int TAB_ITEM = R.layout.manga_tab_item;
}
