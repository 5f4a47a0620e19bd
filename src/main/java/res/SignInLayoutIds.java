package res;

import com.galsanex.poptoon.R;

public final class SignInLayoutIds {
    public static final int ITEM_DAILY_CHECK = R.layout.item_newcomer_task;
}
