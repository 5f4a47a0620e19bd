package res;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int activityLoginId = R.layout.activity_login_id;
    public static final int activityPassword = R.layout.activity_password;
    public static final int activityUserInfo = R.layout.activity_user_info;
    public static final int extraBonusPopup = R.layout.extra_bonus_popup;
    public static final int fragment_browse_record = R.layout.fragment_browse_record;
    public static final int fragment_country_list = R.layout.fragment_country_list;
    public static final int fragmentReadingPage = R.layout.fragment_reading_page;
    public static final int fragmentReadingStream = R.layout.fragment_reading_stream;
    public static final int gardarixFragment = R.layout.vipz_video_fragment;
    public static final int imageItem = R.layout.manga_item_image;
    public static final int infoItem = R.layout.manga_item_loading;
    public static final int item_sticky_header = R.layout.manga_tab_item;
    public static final int languageItem = R.layout.item_language;
    public static final int loginRecord = R.layout.fragment_login_record;
    public static final int manga4_blank_activity = R.layout.manga_blank_activity;
    public static final int mangachap_fragment = R.layout.manga_main_fragment;
    public static final int mangaUnlockDesView = R.layout.manga_unlock_des_view;
    public static final int pickerDate = R.layout.login_picker_date;
    public static final int SDK_FRAGMENT_LOGIN = R.layout.sdk_fragment_login;
    public static final int signupItem = R.layout.login_item_signup;
    public static final int tabItem = R.layout.vipz_tab_item;
    public static final int textItem = R.layout.text_item;
    public static final int thirdLoginItem = R.layout.login_item_third_account;
    public static final int warningView = R.layout.vipz_warning_view;
}
