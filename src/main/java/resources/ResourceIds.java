package resources;

import com.galsanex.poptoon.R;

public final class ResourceIds {
    public static final int cb_bottom = R.id.cb_bottom;
    public static final int cl_login_layout = R.id.cl_login_layout;
    public static final int iv_skip = R.id.iv_skip;
    public static final int login_record_fragment_view = R.id.login_record_fragment_view;
    public static final int tab_layout = R.id.tab_layout;
    public static final int tv_agree = R.id.tv_agree;
    public static final int tv_and = R.id.tv_and;
    public static final int tv_privacy_policy = R.id.tv_privacy_policy;
    public static final int tv_user_agreement = R.id.tv_user_agreement;
    public static final int vp2 = R.id.vp2;
}
