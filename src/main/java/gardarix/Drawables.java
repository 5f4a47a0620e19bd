package gardarix;

import com.galsanex.poptoon.R;

public final class Drawables {
    public static final int cover_placeholder = R.drawable.i6_cover_placeholder;
}
