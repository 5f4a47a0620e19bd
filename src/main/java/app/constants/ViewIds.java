package app.constants;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int G = R.id.mainTabLayout;
    public static final int S0 = R.id.mainCategoryView;
    public static final int U = R.id.mainLoadingView;
    public static final int W = R.id.mainViewPager;
    public static final int c0 = R.id.ivBannerImage;
    public static final int v = R.id.tvBannerTitle;
    public static final int x1 = R.id.tabText;
}
