package res;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int textItem = R.layout.text_item;
}
