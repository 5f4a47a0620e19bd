package app.signin;

import com.galsanex.poptoon.R;

public final class SignInLayoutIds {
    public static final int activity_reward_detail = R.layout.activity_reward_detail;
    public static final int activity_task_center = R.layout.activity_task_center;
    public static final int fragmentCheckIn = R.layout.fragment_check_in;
    public static final int itemCheckInCalendar = R.layout.item_check_in_calendar;
    public static final int item_invite_reward = R.layout.item_invite_reward;
}
