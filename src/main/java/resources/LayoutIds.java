package resources;

import com.galsanex.poptoon.R;

public final class LayoutIds {
    public static final int F = R.layout.item_country;
    public static final int FRAGMENT_REPLY = R.layout.fragment_reply;
    public static final int ITEM_REPLY = R.layout.item_reply;
    public static final int MANGA_MAIN = R.layout.manga_main_fragment;
    public static final int TAB_ITEM = R.layout.manga_tab_item;
    public static final int activity_login2 = R.layout.activity_login2;
    public static final int b0 = R.layout.fragment_delete_account;
    public static final int chooseGenderLayout = R.layout.dialog_choose_gender;
    public static final int communityRulesLayout = R.layout.fragment_community_rules;
    public static final int contributeLayout = R.layout.fragment_contribute;
    public static final int d = R.layout.item_delete_condition;
    public static final int date_section_header = R.layout.date_section_header;
    public static final int f = R.layout.item_creator_center_tab;
    public static final int favorite_record_layout = R.layout.favorite_record_layout;
    public static final int fragmentAboutUs = R.layout.fragment_about_us;
    public static final int fragmentAnswer = R.layout.fragment_answer;
    public static final int fragmentBaseVp2 = R.layout.fragment_base_vp2;
    public static final int fragmentCatalog = R.layout.manga_fragment_catalog;
    public static final int fragmentMe = R.layout.fragment_me;
    public static final int fragment_feedback = R.layout.fragment_feedback;
    public static final int fragment_name = R.layout.fragment_name;
    public static final int fragment_purchase_record = R.layout.fragment_purchase_record;
    public static final int fragment_question_and_answer = R.layout.fragment_question_and_answer;
    public static final int fragment_reply_pic_show = R.layout.fragment_reply_pic_show;
    public static final int fragment_reply_show = R.layout.fragment_reply_show;
    public static final int fragment_thanks_feedback = R.layout.fragment_thanks_feedback;
    public static final int itemContact = R.layout.item_contact;
    public static final int itemImage = R.layout.item_image;
    public static final int itemMeList = R.layout.item_me_list;
    public static final int itemRecentHistory = R.layout.item_recent_history;
    public static final int itemTextImage = R.layout.item_text_image;
    public static final int item_browse_record = R.layout.item_browse_record;
    public static final int item_date = R.layout.item_date;
    public static final int item_feedback_picture = R.layout.item_feedback_picture;
    public static final int item_purchase_record = R.layout.item_purchase_record;
    public static final int item_reply_image = R.layout.item_reply_image;
    public static final int m = R.layout.fragment_creator_center;
    public static final int reportFragment = R.layout.fragment_report;
    public static final int thanksFeedbackLayout = R.layout.thanks_feedback_layout;
    public static final int user_activity_invitation_code = R.layout.user_activity_invitation_code;
    public static final int user_feedback_recode_activity = R.layout.user_feedback_recode_activity;
    public static final int view_favor_media_item = R.layout.view_favor_media_item;
}
