package resources;

import com.galsanex.poptoon.R;

public final class DialogDefaults {
    public static final int botCatalogLayout = R.layout.bot_catalog_layout;
}
