package res;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int fragment_browse_record = R.layout.fragment_browse_record;
    public static final int fragment_country_list = R.layout.fragment_country_list;
}
