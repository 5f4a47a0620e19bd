package res;

import com.galsanex.poptoon.R;

public final class DrawViewModel {
    public static final int searchIcon = R.drawable.manga_ic_search;
    public static final int searchIconOnBanner = R.drawable.manga_ic_search_on_banner;
}
