package app.config;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int countryItem = R.layout.country_item;
    public static final int dialogOrderChecker = R.layout.dialog_order_checker;
    public static final int fragment_app = R.layout.fragment_app;
    public static final int item_top_banner = R.layout.item_top_banner;
    public static final int promptDialog = R.layout.prompt_dialog;
    public static final int task_item_no_club = R.layout.task_item_no_club;
}
