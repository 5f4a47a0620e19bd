package resources;

import com.galsanex.poptoon.R;

public final class AnimationRes {
    public static final int FADE_IN = R.anim.i12_fade_in;
}
