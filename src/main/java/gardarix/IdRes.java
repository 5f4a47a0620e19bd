package gardarix;

import com.galsanex.poptoon.R;

public final class IdRes {
    public static final int cl_episode_root = R.id.cl_episode_root;
    public static final int iv_content_pic = R.id.iv_content_pic;
    public static final int iv_cover = R.id.iv_cover;
    public static final int iv_episode_cover = R.id.iv_episode_cover;
    public static final int iv_lock = R.id.iv_lock;
    public static final int iv_vip = R.id.iv_vip;
    public static final int tv_billed = R.id.tv_billed;
    public static final int tv_duration = R.id.tv_duration;
    public static final int tv_episode_id = R.id.tv_episode_id;
    public static final int tv_episode_title = R.id.tv_episode_title;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_option_name = R.id.tv_option_name;
    public static final int tv_price = R.id.tv_price;
    public static final int tv_view_count = R.id.tv_view_count;
}
