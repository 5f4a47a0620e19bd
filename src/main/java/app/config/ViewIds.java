package app.config;

import com.galsanex.poptoon.R;

public final class ViewIds {
    public static final int action = R.id.action;
    public static final int checkIcon = R.id.checkIcon;
    public static final int close = R.id.close;
    public static final int close_icon = R.id.close_icon;
    public static final int confirm = R.id.confirm;
    public static final int confirm_button = R.id.confirm_button;
    public static final int container = R.id.container;
    public static final int contentLayout = R.id.contentLayout;
    public static final int content_frame = R.id.content_frame;
    public static final int count = R.id.count;
    public static final int countryIcon = R.id.countryIcon;
    public static final int countryLabel = R.id.countryLabel;
    public static final int cover = R.id.cover;
    public static final int detail = R.id.detail;
    public static final int divider = R.id.divider;
    public static final int hint = R.id.hint;
    public static final int icon = R.id.icon;
    public static final int info = R.id.info;
    public static final int item_action = R.id.item_action;
    public static final int item_cover = R.id.item_cover;
    public static final int item_title = R.id.item_title;
    public static final int label = R.id.label;
    public static final int message = R.id.message;
    public static final int negativeButton = R.id.negativeButton;
    public static final int paymentAmount = R.id.paymentAmount;
    public static final int paymentCheck = R.id.paymentCheck;
    public static final int paymentDetail = R.id.paymentDetail;
    public static final int paymentSubtitle = R.id.paymentSubtitle;
    public static final int paymentTitle = R.id.paymentTitle;
    public static final int pickerIcon = R.id.pickerIcon;
    public static final int pickerLabel = R.id.pickerLabel;
    public static final int positiveButton = R.id.positiveButton;
    public static final int recycler_view = R.id.recycler_view;
    public static final int root = R.id.root;
    public static final int root_layout = R.id.root_layout;
    public static final int subtitle = R.id.subtitle;
    public static final int summary = R.id.summary;
    public static final int tab_bitcoin_btc = R.id.tab_bitcoin_btc;
    public static final int tab_bitcoin_indicator = R.id.tab_bitcoin_indicator;
    public static final int tab_ethereum_eth = R.id.tab_ethereum_eth;
    public static final int tab_ethereum_indicator = R.id.tab_ethereum_indicator;
    public static final int title = R.id.title;
}
