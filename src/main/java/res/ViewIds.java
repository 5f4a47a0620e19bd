package res;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int bannerAppBarLayout = R.id.bannerAppBarLayout;
    public static final int bannerLoadingView = R.id.bannerLoadingView;
    public static final int bannerSwipeRefreshLayout = R.id.bannerSwipeRefreshLayout;
    public static final int bannerViewPager = R.id.bannerViewPager;
    public static final int bannerVisitorPaddingView = R.id.bannerVisitorPaddingView;
    public static final int catalogAppBarLayout = R.id.catalogAppBarLayout;
    public static final int catalogContentContainer = R.id.catalogContentContainer;
    public static final int catalogLoadingView = R.id.catalogLoadingView;
    public static final int catalogVisitorPaddingView = R.id.catalogVisitorPaddingView;
    public static final int headBlankPaddingView = R.id.headBlankPaddingView;
    public static final int headerTitle = R.id.tabTitle;
    public static final int navContainer = R.id.navContainer;
    public static final int rvHost = R.id.rvHost;
}
