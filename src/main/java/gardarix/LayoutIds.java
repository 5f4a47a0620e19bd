package gardarix;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int item_episode = R.layout.item_episode;
    public static final int item_option = R.layout.item_option;
    public static final int item_short_drama = R.layout.item_short_drama;
}
