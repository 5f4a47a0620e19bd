package res;

import com.galsanex.poptoon.R;

public final class ResourceIds {
    public static final int ID_CL_FACEBOOK = R.id.cl_facebook;
    public static final int ID_CL_GOOGLE = R.id.cl_google;
    public static final int ID_FL_LOGIN_RECORD = R.id.fl_login_record;
    public static final int ID_TV_FACEBOOK = R.id.tv_facebook;
    public static final int ID_TV_FACEBOOK_LATEST = R.id.tv_facebook_latest;
    public static final int ID_TV_GOOGLE = R.id.tv_google;
    public static final int ID_TV_GOOGLE_LATEST = R.id.tv_google_latest;
    public static final int ID_TV_ID = R.id.tv_id;
    public static final int ID_TV_OR = R.id.tv_or;
    public static final int avatarHint = R.id.avatarHint;
    public static final int avatarPlaceholder = R.id.avatarPlaceholder;
    public static final int clLoginBottom = R.id.clLoginBottom;
    public static final int clSelectionLayout = R.id.clSelectionLayout;
    public static final int clUserAvatar = R.id.clUserAvatar;
    public static final int etConfirmPassword = R.id.etConfirmPassword;
    public static final int etNewPassword = R.id.etNewPassword;
    public static final int etPassword = R.id.etPassword;
    public static final int etUserId = R.id.etUserId;
    public static final int etUserName = R.id.etUserName;
    public static final int ivArrow = R.id.ivArrow;
    public static final int ivBack = R.id.ivBack;
    public static final int ivClose = R.id.ivClose;
    public static final int ivIconAccountType = R.id.ivIconAccountType;
    public static final int ivPasswordIsHide = R.id.ivPasswordIsHide;
    public static final int ivUserAvatar = R.id.ivUserAvatar;
    public static final int rvAccountList = R.id.rvAccountList;
    public static final int tvAccountEmail = R.id.tvAccountEmail;
    public static final int tvChangeOtherAccount = R.id.tvChangeOtherAccount;
    public static final int tvContinueAs = R.id.tvContinueAs;
    public static final int tvFemale = R.id.tvFemale;
    public static final int tvForgotPassword = R.id.tvForgotPassword;
    public static final int tvLogin = R.id.tvLogin;
    public static final int tvLoginRecordTip = R.id.tvLoginRecordTip;
    public static final int tvLoginWith = R.id.tvLoginWith;
    public static final int tvMale = R.id.tvMale;
    public static final int tvNext = R.id.tvNext;
    public static final int tvPasswordDone = R.id.tvPasswordDone;
    public static final int tvSetting = R.id.tvSetting;
    public static final int tvSkip = R.id.tvSkip;
    public static final int tvUserBirthday = R.id.tvUserBirthday;
    public static final int tvUserCountry = R.id.tvUserCountry;
    public static final int tvUserId = R.id.tvUserId;
}
