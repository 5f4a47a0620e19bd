package res;

import com.galsanex.poptoon.R;

public final class ColorIds {
    public static final int color = R.color.login_latest_badge;
    public static final int genderText = R.color.login_gender_text;
    public static final int pickerPrimary = R.color.login_picker_primary;
    public static final int pickerSecondary = R.color.login_picker_secondary;
    public static final int text_cancel_normal = R.color.text_cancel_normal;
    public static final int text_manager_active = R.color.text_manager_active;
    public static final int text_manager_normal = R.color.text_manager_normal;
}
