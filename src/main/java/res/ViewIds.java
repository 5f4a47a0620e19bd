package res;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int pageContent = R.id.pageContent;
    public static final int pageRefreshLayout = R.id.pageRefreshLayout;
    public static final int streamContent = R.id.streamContent;
    public static final int streamRefreshLayout = R.id.streamRefreshLayout;
    public static final int unlockDes = R.id.unlockDes;
    public static final int unlockImage = R.id.unlockImage;
    public static final int unlockTitle = R.id.unlockTitle;
}
