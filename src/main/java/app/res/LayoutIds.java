package app.res;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int initializationStatusJson = R.layout.activity_pag_open_ad;

    public static final int gameItem = R.layout.manga_game_item;
    public static final int infoItem = R.layout.manga_info_item;
    public static final int itemCategory = R.layout.manga_item_category;
    public static final int itemCategoryGroup = R.layout.manga_item_category_group;
    public static final int itemFramePage = R.layout.item_manga_frame_page;
    public static final int itemFramePageLoading = R.layout.item_manga_frame_page_loading;
    public static final int itemImage = R.layout.manga_item_image;
    public static final int itemLoading = R.layout.manga_item_loading;
    public static final int itemPage = R.layout.item_manga_page;
    public static final int itemPageLoading = R.layout.item_manga_page_loading;
    public static final int itemState = R.layout.manga_item_state;
    public static final int itemStateFooter = R.layout.manga_item_state_footer;
    public static final int layoutId;

    public static final int limitedItem = R.layout.manga_limited_item;
    public static final int menuId;
    public static final int recommendSection = R.layout.manga_recommend_section;

    public static final int merlinKeybox = R.layout.activity_pag_reward_ad;

    static {
        layoutId = 2131427368;

        menuId = 2131427409;
    }
}
