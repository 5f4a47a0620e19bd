package mosaic;

import com.galsanex.poptoon.R;

public final class MosaicResources {
    public static final int DEFAULT = R.drawable.manga_ic_category;
}
