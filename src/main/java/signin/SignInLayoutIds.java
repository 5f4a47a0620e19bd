package signin;

import com.galsanex.poptoon.R;

public final class SignInLayoutIds {
    public static final int fragmentTaskList = R.layout.fragment_task_list;
    public static final int itemContinuousSignReward = R.layout.item_continuous_sign_reward;
    public static final int itemNewcomerTask = R.layout.item_newcomer_task;
    public static final int popupSignInReward = R.layout.popup_sign_in_reward;
}
