package search;

import com.galsanex.poptoon.R;

public final class SearchLayouts {
    public static final int fragmentBaseSearch = R.layout.fragment_base_search;
    public static final int itemSearchTag = R.layout.item_search_tag;
}
