package app.signin;

import com.galsanex.poptoon.R;

public final class SignInViewIds {
    public static final int iv_back = R.id.iv_back;
    public static final int ivRule = R.id.ivRule;
    public static final int loading_view = R.id.loading_view;
    public static final int nestedSv = R.id.nestedSv;
    public static final int pbCheckIn = R.id.pbCheckIn;
    public static final int rv_reward_detail = R.id.rv_reward_detail;
    public static final int rvCheckInCalendar = R.id.rvCheckInCalendar;
    public static final int tab_layout = R.id.tab_layout;
    public static final int task_loading_view = R.id.task_loading_view;
    public static final int tv15daysBtn = R.id.tv15daysBtn;
    public static final int tv3daysBtn = R.id.tv3daysBtn;
    public static final int tv7daysBtn = R.id.tv7daysBtn;
    public static final int tv_mall = R.id.tv_mall;
    public static final int tv_my_point = R.id.tv_my_point;
    public static final int tv_point = R.id.tv_point;
    public static final int tv_title = R.id.tv_title;
    public static final int tvCheckIn = R.id.tvCheckIn;
    public static final int tvExtraBonus = R.id.tvExtraBonus;
    public static final int tvExtraBonusTip = R.id.tvExtraBonusTip;
    public static final int vp2 = R.id.vp2;
}
