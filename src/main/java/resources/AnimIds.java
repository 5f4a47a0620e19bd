package resources;

import com.galsanex.poptoon.R;

public final class AnimIds {
    public static final int botIn = R.anim.i6_slide_in_bottom;
    public static final int botOut = R.anim.i6_slide_out_bottom;
}
