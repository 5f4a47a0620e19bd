package app.mosaic;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int imageCover = R.id.imageCover;
    public static final int imageTitle = R.id.imageTitle;
    public static final int infoChapter = R.id.infoChapter;
    public static final int infoCover = R.id.infoCover;
    public static final int infoDetail = R.id.infoDetail;
    public static final int infoIcon = R.id.infoIcon;
    public static final int infoStatus = R.id.infoStatus;
    public static final int infoTitle = R.id.infoTitle;
}
