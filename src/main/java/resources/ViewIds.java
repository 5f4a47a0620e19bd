package resources;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int animationTarget = R.id.animationTarget;
    public static final int imgSort = R.id.imgSort;
    public static final int paddingView = R.id.paddingView;
    public static final int rvCatalog = R.id.rvCatalog;
    public static final int textMenuName = R.id.textMenuName;
    public static final int textSort = R.id.textSort;
}
