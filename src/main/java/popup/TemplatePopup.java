package popup;

import com.galsanex.poptoon.R;

public final class TemplatePopup {
    public static final int DESCRIPTION = R.drawable.i13_task_reward_icon;
    public static final int REWARD_TEMPLATE = R.drawable.reward_template;
    public static final int SHARE = R.drawable.i13_task_icon;
}
