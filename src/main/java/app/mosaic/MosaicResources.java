package app.mosaic;

import com.galsanex.poptoon.R;

public final class MosaicResources {
    public static final int placeholder = R.drawable.i6_mosaic_placeholder;
}
