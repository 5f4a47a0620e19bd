package app.config;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int A = R.layout.i12_pay_group;
    public static final int GOODS_ITEM = R.layout.i12_item_goods;
    public static final int K = R.layout.i12_pay_nested;
    public static final int LAYOUT_RCDP_FRAGMENT = R.layout.i12_rcdp_fragment;
    public static final int LAYOUT_RCDP_LAYOUT = R.layout.i12_rcdp_layout;
    public static final int RECORD_ITEM = R.layout.i12_item_record;
    public static final int activityBackpack = R.layout.i12_activity_backpack;
    public static final int activityDiamondRecords = R.layout.i12_activity_diamond_records;
    public static final int activityMelnoVik = R.layout.i12_activity_melnovik;
    public static final int activityWalletFrag = R.layout.i12_activity_wallet_frag;
    public static final int activity_diamond = R.layout.i12_activity_diamond;
    public static final int activity_points_mall_records = R.layout.activity_points_mall_records;
    public static final int countryItem = R.layout.country_item;
    public static final int countryPickerItem = R.layout.country_picker_item;
    public static final int dialogOrderChecker = R.layout.dialog_order_checker;
    public static final int diamond_v2 = R.layout.i12_diamond_v2;
    public static final int fragmentBackpack = R.layout.i12_fragment_backpack;
    public static final int fragment_app = R.layout.fragment_app;
    public static final int itemBackpack = R.layout.i12_item_backpack;
    public static final int itemPayment = R.layout.item_payment;
    public static final int itemPaymentAuto = R.layout.i12_payment_auto;
    public static final int itemPaymentGrid = R.layout.i12_payment_grid;
    public static final int itemPaymentHorizontal = R.layout.i12_payment_row;
    public static final int itemRechargeRecord = R.layout.i12_item_recharge_record;
    public static final int itemSectionEmpty = R.layout.i12_pay_empty;
    public static final int itemSectionHeader = R.layout.i12_section_header;
    public static final int itemSectionList = R.layout.i12_section_list;
    public static final int itemSectionRetry = R.layout.i12_section_retry;
    public static final int item_top_banner = R.layout.item_top_banner;
    public static final int m = R.layout.i12_pay_error;
    public static final int n = R.layout.i12_pay_sku_small;
    public static final int p = R.layout.i12_pay_sku_grid;
    public static final int promptDialog = R.layout.prompt_dialog;
    public static final int task_item_no_club = R.layout.task_item_no_club;
    public static final int u = R.layout.i12_pay_sku_row;
    public static final int v = R.layout.i12_pay_empty;
    public static final int vipViewCardFragment = R.layout.i12_vip_view_card;
    public static final int w = R.layout.i12_pay_retry;
}
