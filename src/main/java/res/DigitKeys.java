package res;

import com.galsanex.poptoon.R;

public final class DigitKeys {
    public static final int arrowAlternate = R.drawable.arrow_alternate;
    public static final int emptyImage = R.drawable.empty_image;
    public static final int errorImage = R.drawable.error_image;
    public static final int icBackBlack = R.drawable.ic_back_black;
    public static final int icBackBlackReady = R.drawable.ic_back_black_ready;
    public static final int icBackWhite = R.drawable.ic_back_white;
    public static final int icBackWhiteReady = R.drawable.ic_back_white_ready;
    public static final int ic_collapsed_arrow = R.drawable.ic_collapsed_arrow;
    public static final int ic_expanded_arrow = R.drawable.ic_expanded_arrow;
    public static final int loadingImage = R.drawable.loading_image;
}
