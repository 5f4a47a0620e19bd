package app.constants;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int c0 = R.id.ivBannerImage;
    public static final int v = R.id.tvBannerTitle;
}
