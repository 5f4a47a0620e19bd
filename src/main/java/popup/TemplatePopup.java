package popup;

import com.galsanex.poptoon.R;

public final class TemplatePopup {
    public static final int REWARD_TEMPLATE = R.drawable.reward_template;
}
