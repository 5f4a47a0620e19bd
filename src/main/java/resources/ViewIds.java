package resources;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int animationTarget = R.id.animationTarget;
    public static final int answerIcon = R.id.answerIcon;
    public static final int answerImage = R.id.answerImage;
    public static final int answerText = R.id.answerText;
    public static final int conditionIcon = R.id.conditionIcon;
    public static final int conditionText = R.id.conditionText;
    public static final int contactDetail = R.id.contactDetail;
    public static final int contactLabel = R.id.contactLabel;
    public static final int imageAction = R.id.imageAction;
    public static final int imageReply = R.id.imageReply;
    public static final int imageThumbnail = R.id.imageThumbnail;
    public static final int imgSort = R.id.imgSort;
    public static final int infoArrow = R.id.infoArrow;
    public static final int infoImage = R.id.infoImage;
    public static final int infoLabel = R.id.infoLabel;
    public static final int infoValue = R.id.infoValue;
    public static final int languageCheck = R.id.languageCheck;
    public static final int languageName = R.id.languageName;
    public static final int paddingView = R.id.paddingView;
    public static final int rvCatalog = R.id.rvCatalog;
    public static final int textMenuName = R.id.textMenuName;
    public static final int textSort = R.id.textSort;
}
