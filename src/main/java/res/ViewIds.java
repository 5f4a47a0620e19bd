package res;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int cb_all = R.id.cb_all;
    public static final int cl_all_checked = R.id.cl_all_checked;
    public static final int cl_bottom_manage_layout = R.id.cl_bottom_manage_layout;
    public static final int iv_back = R.id.iv_back;
    public static final int recycler_view = R.id.recycler_view;
    public static final int tab_layout = R.id.tab_layout;
    public static final int tv_all = R.id.tv_all;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_right = R.id.tv_right;
    public static final int tv_title = R.id.tv_title;
    public static final int vp2 = R.id.vp2;
}
