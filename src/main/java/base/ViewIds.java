package base;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int cl_container = R.id.cl_container;
    public static final int iv_thumbnail = R.id.iv_thumbnail;
    public static final int ll_retry = R.id.ll_retry;
    public static final int tv_action = R.id.tv_action;
    public static final int tv_info = R.id.tv_info;
    public static final int tv_message = R.id.tv_message;
    public static final int tv_status = R.id.tv_status;
    public static final int tv_subtitle = R.id.tv_subtitle;
    public static final int tv_title = R.id.tv_title;
}
