package res;

import com.galsanex.poptoon.R;

public final class DialogDefaults {
    public static final int alertDialog = R.layout.alert_dialog;
    public static final int baseBannerFragment = R.layout.base_banner_fragment;
    public static final int baseNormalFragment = R.layout.base_normal_fragment;
    public static final int baseNormalVipzFragment = R.layout.base_normal_vipz_fragment;
    public static final int botTranslateSetting = R.layout.bot_translate_setting;
    public static final int browserInfo = R.layout.browser_info;
    public static final int category = R.layout.category;
    public static final int categoryItem = R.layout.category_item;
    public static final int creatorInfo = R.layout.creator_info;
    public static final int itemRefContent = R.layout.item_ref_content;
    public static final int layoutNavPopupMenu = R.layout.layout_nav_popup_menu;
    public static final int layoutPORvBotMenu = R.layout.layout_po_rv_bot_menu;
    public static final int layoutPORvBotMenuHost = R.layout.layout_po_rv_bot_menu_host;
    public static final int layoutRefContent = R.layout.layout_ref_content;
    public static final int layoutSimpleNavBar = R.layout.layout_simple_nav_bar;
    public static final int layoutTabLayout = R.layout.layout_tab_layout;
    public static final int layout_expand_text = R.layout.layout_expand_text;
    public static final int layout_info_rating = R.layout.layout_info_rating;
    public static final int loadingLayout = R.layout.loading_layout;
    public static final int messageDialogLayout = R.layout.message_dialog;
    public static final int ratingDialog = R.layout.rating_dialog;
    public static final int sharePopup = R.layout.share_popup;
}
