package res;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int SDK_FRAGMENT_LOGIN = R.layout.sdk_fragment_login;
    public static final int activityLoginId = R.layout.activity_login_id;
    public static final int activityPassword = R.layout.activity_password;
    public static final int activityUserInfo = R.layout.activity_user_info;
    public static final int loginRecord = R.layout.fragment_login_record;
    public static final int pickerDate = R.layout.login_picker_date;
}
