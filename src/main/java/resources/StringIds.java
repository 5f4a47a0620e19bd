package resources;

import com.galsanex.poptoon.R;

public final class StringIds {
    public static final int bgVipMember = R.drawable.i11_vip_member;
    public static final int bgVipNormal = R.drawable.i11_vip_normal;
    public static final int icArrowRight = R.drawable.i11_ic_arrow;
    public static final int icCheck = R.drawable.i11_ic_check;
}
