package resources;

import com.galsanex.poptoon.R;

public final class DialogDefaults {
    public static final int botCatalogLayout = R.layout.reader_catalog_panel;
}
