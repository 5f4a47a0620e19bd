package app.common.res;

import com.galsanex.poptoon.R;

public final class IconIds {
    public static final int featureDetailEntry = R.drawable.i11_entry_feature_detail;
    public static final int featureEntry = R.drawable.i11_entry_feature;
    public static final int feedbackEntry = R.drawable.i11_entry_feedback;
    public static final int generalEntry = R.drawable.i11_entry_general;
    public static final int lastEntry = R.drawable.i11_entry_last;
    public static final int siteEntry = R.drawable.i11_entry_site;
    public static final int vipBenefitEntry = R.drawable.i11_entry_vip_benefit;
    public static final int vipEntry = R.drawable.i11_entry_vip;
}
