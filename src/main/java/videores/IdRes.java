package videores;

import com.galsanex.poptoon.R;

public final class IdRes {
    public static final int module_video_tvTitle = R.id.module_video_tvTitle;
}
