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
    public static final int ivCheckInCenterIcon = R.id.ivCheckInCenterIcon;
    public static final int ivCheckInClose = R.id.ivCheckInClose;
    public static final int ivClose = R.id.ivClose;
    public static final int ivLoading = R.id.ivLoading;
    public static final int ivUpdateClose = R.id.ivUpdateClose;
    public static final int loadingText = R.id.loadingText;
    public static final int moreIcon = R.id.moreIcon;
    public static final int moreText = R.id.moreText;
    public static final int mosaic = R.id.mosaic;
    public static final int mosaicFrame = R.id.mosaicFrame;
    public static final int pageImage = R.id.pageImage;
    public static final int pageMargin = R.id.pageMargin;
    public static final int pagePositionTag = R.id.pagePositionTag;
    public static final int pageTitle = R.id.pageTitle;
    public static final int pageUrlTag = R.id.pageUrlTag;
    public static final int recyclerView = R.id.recyclerView;
    public static final int sectionTitle = R.id.sectionTitle;
    public static final int statusLabel = R.id.statusLabel;
    public static final int subtitle = R.id.subtitle;
    public static final int tabText = R.id.tabText;
    public static final int textCover = R.id.textCover;
    public static final int title = R.id.title;
    public static final int tvCheckInCancel = R.id.tvCheckInCancel;
    public static final int tvCheckInConfirm = R.id.tvCheckInConfirm;
    public static final int tvCheckInReward = R.id.tvCheckInReward;
    public static final int tvCheckInTip = R.id.tvCheckInTip;
    public static final int tvCheckInTitle = R.id.tvCheckInTitle;
    public static final int tvContent = R.id.tvContent;
    public static final int tvLoadingMessage = R.id.tvLoadingMessage;
    public static final int tvOperate1 = R.id.tvOperate1;
    public static final int tvOperate2 = R.id.tvOperate2;
    public static final int tvTipTitle = R.id.tvTipTitle;
    public static final int tvUpdateDes = R.id.tvUpdateDes;
    public static final int tvUpdateRenew = R.id.tvUpdateRenew;
    public static final int tvUpdateTitle = R.id.tvUpdateTitle;
    public static final int tvUpdateVersion = R.id.tvUpdateVersion;
}
