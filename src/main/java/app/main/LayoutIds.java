package app.main;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int catalogItem = R.layout.reader_catalog_item;
}
