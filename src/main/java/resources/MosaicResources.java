package resources;

import com.galsanex.poptoon.R;

public final class MosaicResources {
    public static final int ICON_CATEGORY = R.drawable.manga_ic_category;
    public static final int linkColor = R.color.manga_link;
}
