package manga.res;

import com.galsanex.poptoon.R;

public final class DrawableIds {
    public static final int moreArrowWhite = R.drawable.manga_ic_more_white;
}
