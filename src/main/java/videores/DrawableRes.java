package videores;

import com.galsanex.poptoon.R;

public final class DrawableRes {
    public static final int module_video_ic_category_dark = R.drawable.module_video_ic_category_dark;
    public static final int module_video_ic_category_light = R.drawable.module_video_ic_category_light;
    public static final int module_video_ic_search_dark = R.drawable.module_video_ic_search_dark;
    public static final int module_video_ic_search_light = R.drawable.module_video_ic_search_light;
}
