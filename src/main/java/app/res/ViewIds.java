package app.res;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int badge = R.id.badge;
    public static final int categoryArrow = R.id.categoryArrow;
    public static final int categoryDivider = R.id.categoryDivider;
    public static final int categoryRecyclerView = R.id.categoryRecyclerView;
    public static final int categoryTitle = R.id.categoryTitle;
    public static final int countLabel = R.id.countLabel;
    public static final int cover = R.id.cover;
    public static final int moreIcon = R.id.moreIcon;
    public static final int moreText = R.id.moreText;
    public static final int recyclerView = R.id.recyclerView;
    public static final int sectionTitle = R.id.sectionTitle;
    public static final int statusLabel = R.id.statusLabel;
    public static final int subtitle = R.id.subtitle;
    public static final int title = R.id.title;
}
