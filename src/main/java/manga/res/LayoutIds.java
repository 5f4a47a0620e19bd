package manga.res;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int manga4GameRv = R.layout.manga_game_rv;
    public static final int manga4HRv = R.layout.manga_h_rv;
    public static final int manga4ItemFixedRv = R.layout.manga_item_fixed_rv;
}
