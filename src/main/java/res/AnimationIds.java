package res;

import com.galsanex.poptoon.R;

public final class AnimationIds {
    public static final int botIn = R.anim.i6_slide_in_bottom;
    public static final int botOut = R.anim.i6_slide_out_bottom;
    public static final int categoryClose = R.anim.i6_slide_out_top;
    public static final int categoryOpen = R.anim.i6_slide_in_top;
}
