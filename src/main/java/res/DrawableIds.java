package res;

import com.galsanex.poptoon.R;

public final class DrawableIds {
    public static final int unlockImageReady = R.drawable.reader_unlock_ready;
}
