package videores;

import com.galsanex.poptoon.R;

public final class LayoutRes {
    public static final int module_video_layout_dynamic_header = R.layout.module_video_layout_dynamic_header;
    public static final int module_video_layout_main_tab = R.layout.module_video_layout_main_tab;
}
