package resources;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int itemImage = R.layout.item_image;
    public static final int itemTextImage = R.layout.item_text_image;
}
