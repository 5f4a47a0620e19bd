package res;

import com.galsanex.poptoon.R;

public final class MosaicResources {
    public static final int HIGHLIGHT = R.drawable.mosaic_highlight;
    public static final int TILE = R.drawable.mosaic_tile;
}
