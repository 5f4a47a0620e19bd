package res;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int animationTarget = R.id.animationTarget;
    public static final int imgArrow = R.id.imgArrow;
    public static final int langParent = R.id.langParent;
    public static final int paddingView = R.id.paddingView;
    public static final int pageContent = R.id.pageContent;
    public static final int pageRefreshLayout = R.id.pageRefreshLayout;
    public static final int streamContent = R.id.streamContent;
    public static final int streamRefreshLayout = R.id.streamRefreshLayout;
    public static final int swSwitch = R.id.swSwitch;
    public static final int tvLangDes = R.id.tvLangDes;
    public static final int tvSwitchDes = R.id.tvSwitchDes;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvTransLangDes = R.id.tvTransLangDes;
    public static final int unlockDes = R.id.unlockDes;
    public static final int unlockImage = R.id.unlockImage;
    public static final int unlockTitle = R.id.unlockTitle;
    public static final int viewFragContainer = R.id.viewFragContainer;
    public static final int viewPORvBotMenuList = R.id.viewPORvBotMenuList;
    public static final int viewPORvBotReadingHostView = R.id.viewPORvBotReadingHostView;
    public static final int viewPORvBotReadingLayout = R.id.viewPORvBotReadingLayout;
    public static final int viewPORvCascadeFragPaddingView = R.id.viewPORvCascadeFragPaddingView;
    public static final int viewPOSimpleNavBar = R.id.viewPOSimpleNavBar;
}
