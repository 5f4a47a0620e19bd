package res;

import com.galsanex.poptoon.R;

public final class Styleables {
    public static final int[] PODrawableTextView = R.styleable.PODrawableTextView;
    public static final int PODrawableTextView_drawableBottom = R.styleable.PODrawableTextView_drawableBottom;
    public static final int PODrawableTextView_drawableHeight = R.styleable.PODrawableTextView_drawableHeight;
    public static final int PODrawableTextView_drawableLeft = R.styleable.PODrawableTextView_drawableLeft;
    public static final int PODrawableTextView_drawableRight = R.styleable.PODrawableTextView_drawableRight;
    public static final int PODrawableTextView_drawableTop = R.styleable.PODrawableTextView_drawableTop;
    public static final int PODrawableTextView_drawableWidth = R.styleable.PODrawableTextView_drawableWidth;
}
