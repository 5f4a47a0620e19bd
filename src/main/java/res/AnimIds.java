package res;

import com.galsanex.poptoon.R;

public final class AnimIds {
    public static final int menuEnterAnimation = R.anim.reader_bot_in;
    public static final int menuExitAnimation = R.anim.reader_bot_out;
    public static final int menuNavEnterAnimation = R.anim.reader_nav_in;
    public static final int menuNavExitAnimation = R.anim.reader_nav_out;
}
