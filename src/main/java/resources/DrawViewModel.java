package resources;

import com.galsanex.poptoon.R;

public final class DrawViewModel {
    public static final int defaultAvatar = R.drawable.i11_default_avatar;
    public static final int icArrow = R.drawable.i11_ic_arrow;
    public static final int icArrowReady = R.drawable.i11_ic_arrow_ready;
}
