package res;

import com.galsanex.poptoon.R;

public final class IdRes {
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnConfirm = R.id.btnConfirm;
    public static final int content = R.id.content;
    public static final int ivTemplateImg = R.id.ivTemplateImg;
    public static final int rvExtraBonus = R.id.rvExtraBonus;
    public static final int rvTemplateList = R.id.rvTemplateList;
    public static final int tabTitle = R.id.tabTitle;
    public static final int title = R.id.title;
    public static final int tvEpisode = R.id.tvEpisode;
}
