package app.res;

import com.galsanex.poptoon.R;

public final class AnimationDefaults {
    public static final int loadingAnimation = R.anim.loading_rotate;
}
