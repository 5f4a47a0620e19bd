package resources;

import com.galsanex.poptoon.R;

public final class DrawableIds {
    public static final int imageFallback = R.drawable.i6_image_fallback;
}
