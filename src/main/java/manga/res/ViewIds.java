package manga.res;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int contentList = R.id.contentList;
    public static final int extraButton = R.id.extraButton;
    public static final int moreButton = R.id.moreButton;
    public static final int moreIcon = R.id.moreIcon;
    public static final int moreText = R.id.moreText;
    public static final int primaryLabel = R.id.primaryLabel;
    public static final int refreshButton = R.id.refreshButton;
    public static final int secondaryLabel = R.id.secondaryLabel;
    public static final int titleText = R.id.titleText;
}
