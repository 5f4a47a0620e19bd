package app.res;

import com.galsanex.poptoon.R;

public final class FavRes {
    public static final int OFF = R.drawable.reader_fav_off;
    public static final int ON = R.drawable.reader_fav_on;
}
