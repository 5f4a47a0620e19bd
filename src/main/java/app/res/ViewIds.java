package app.res;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int ivClose = R.id.ivClose;
    public static final int ivLoading = R.id.ivLoading;
    public static final int tvContent = R.id.tvContent;
    public static final int tvLoadingMessage = R.id.tvLoadingMessage;
    public static final int tvOperate1 = R.id.tvOperate1;
    public static final int tvOperate2 = R.id.tvOperate2;
    public static final int tvTipTitle = R.id.tvTipTitle;
}
