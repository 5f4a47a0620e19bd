package resources;

import com.galsanex.poptoon.R;

public final class AnimIds {
    public static final int botIn = R.anim.reader_bot_in;
    public static final int botOut = R.anim.reader_bot_out;
}
