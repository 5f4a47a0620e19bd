package com.galsanex.resources;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int frame_layout = R.id.frame_layout;
    public static final int ib_back = R.id.ib_back;
    public static final int recycler_view = R.id.recycler_view;
    public static final int rv_settings = R.id.rv_settings;
    public static final int tv_logout = R.id.tv_logout;
    public static final int tv_submit = R.id.tv_submit;
    public static final int tv_title = R.id.tv_title;
}
