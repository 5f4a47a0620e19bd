package app.res;

import com.galsanex.poptoon.R;

public final class MosaicResources {
    public static final int placeholder = R.drawable.manga_placeholder;
}
