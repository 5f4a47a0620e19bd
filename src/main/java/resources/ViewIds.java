package resources;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int animationTarget = R.id.animationTarget;
    public static final int appBar = R.id.catalogAppBarLayout;
    public static final int categoryLoadingView = R.id.categoryLoadingView;
    public static final int contentRecyclerView = R.id.contentRecyclerView;
    public static final int footerLayout = R.id.footerLayout;
    public static final int headerLayout = R.id.headerLayout;
    public static final int imgSort = R.id.imgSort;
    public static final int llCategorySelect = R.id.llCategorySelect;
    public static final int paddingView = R.id.paddingView;
    public static final int progressBar = R.id.progressBar;
    public static final int rvCatalog = R.id.rvCatalog;
    public static final int rvCategory = R.id.rvCategory;
    public static final int screenRvView = R.id.screenRvView;
    public static final int TAB_TITLE = R.id.tabTitle;
    public static final int textMenuName = R.id.textMenuName;
    public static final int textSort = R.id.textSort;
    public static final int tvCategoryValue = R.id.tvCategoryValue;
    public static final int tvWatchUnread = R.id.tvWatchUnread;
}
