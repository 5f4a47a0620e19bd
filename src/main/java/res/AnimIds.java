package res;

import com.galsanex.poptoon.R;

public final class AnimIds {
    public static final int menuEnterAnimation = R.anim.i6_slide_in_bottom;
    public static final int menuExitAnimation = R.anim.i6_slide_out_bottom;
    public static final int menuNavEnterAnimation = R.anim.i6_slide_in_top;
    public static final int menuNavExitAnimation = R.anim.i6_slide_out_top;
}
