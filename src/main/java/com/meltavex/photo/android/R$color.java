package com.meltavex.photo.android;

/**
 * Color IDs share type byte 0x09. The highest entry is 0xdd (photo_tag_right_btn_text_selector),
 * which is 221, for 222 colors numbered 0 to 221. The value is fixed at the declaration, whatever
 * a name suggests about the color.
 */
public final class R$color {
    public static final int background = 0x7f090024;
    public static final int black = 0x7f090003;
    public static final int blue = 0x7f090022;
    /**
     * The lowest color IDs, 0x00 and 0x01, go to these two entries. Any code that treats a low ID
     * as special would pick them up.
     */
    public static final int com_sina_weibo_sdk_blue = 0x7f090000;
    public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f090001;
    public static final int comment_background = 0x7f090025;
    public static final int common_background_page_cover_color = 0x7f0900d9;
    public static final int common_blue_button_bg_border = 0x7f09004e;
    public static final int common_blue_button_bg_default_solid = 0x7f090095;
    public static final int common_blue_button_bg_press_solid = 0x7f090096;
    public static final int common_blue_button_bg_solid = 0x7f09004d;
    public static final int common_btn_list_style_1_default_border = 0x7f09005a;
    public static final int common_btn_list_style_1_default_text = 0x7f09005b;
    public static final int common_btn_list_style_1_pressed_bg = 0x7f09005c;
    public static final int common_btn_list_style_2_default_border = 0x7f09005d;
    public static final int common_btn_list_style_2_default_text = 0x7f09005e;
    public static final int common_btn_list_style_2_pressed_bg = 0x7f09005f;
    public static final int common_btn_list_style_3_default_border = 0x7f090060;
    public static final int common_btn_list_style_3_default_text = 0x7f090061;
    public static final int common_btn_list_style_disable_border = 0x7f090062;
    public static final int common_btn_list_style_disable_text = 0x7f090063;
    public static final int common_btn_page_style_1_default_border = 0x7f090064;
    public static final int common_btn_page_style_1_default_text = 0x7f090065;
    public static final int common_btn_page_style_1_pressed_bg = 0x7f090066;
    public static final int common_btn_page_style_2_default_border = 0x7f090067;
    public static final int common_btn_page_style_2_default_text = 0x7f090068;
    public static final int common_btn_page_style_2_pressed_bg = 0x7f090069;
    public static final int common_btn_page_style_disable_border = 0x7f09006a;
    public static final int common_btn_page_style_disable_text = 0x7f09006b;
    public static final int common_button_bg_diable_solid = 0x7f090097;
    public static final int common_button_bg_shadow = 0x7f09004f;
    public static final int common_button_text_black = 0x7f090057;
    public static final int common_button_text_disabled = 0x7f090058;
    public static final int common_button_text_white = 0x7f090056;
    public static final int common_cell_bg_border = 0x7f09006d;
    public static final int common_cell_bg_divider_line = 0x7f090071;
    public static final int common_cell_bg_shadow = 0x7f09006e;
    public static final int common_cell_bg_solid = 0x7f09006c;
    public static final int common_cell_dividing_line = 0x7f090072;
    public static final int common_cell_text_default = 0x7f09006f;
    public static final int common_cell_text_pressed = 0x7f090070;
    public static final int common_disable_button_bg_border = 0x7f090055;
    public static final int common_disable_button_bg_solid = 0x7f090054;
    public static final int common_edit_text_bg_border = 0x7f090073;
    public static final int common_edit_text_bg_box_shadow = 0x7f090075;
    public static final int common_edit_text_bg_divider_line = 0x7f090076;
    public static final int common_edit_text_bg_solid = 0x7f090074;
    public static final int common_edit_text_text = 0x7f090078;
    public static final int common_edit_text_text_hint = 0x7f090077;
    public static final int common_filter_popup_btn_bg = 0x7f09007d;
    public static final int common_filter_popup_btn_bg_pressed = 0x7f09007e;
    public static final int common_filter_popup_btn_divider = 0x7f09007f;
    public static final int common_filter_popup_btn_divider_shadow = 0x7f090080;
    public static final int common_filter_popup_btn_text = 0x7f090081;
    public static final int common_filter_popup_transparent = 0x7f090082;
    public static final int common_full_alpha_color = 0x7f0900da;
    public static final int common_green_button_bg_border = 0x7f090051;
    public static final int common_green_button_bg_default_solid = 0x7f090091;
    public static final int common_green_button_bg_press_solid = 0x7f090092;
    public static final int common_green_button_bg_solid = 0x7f090050;
    public static final int common_prompt_word_bg = 0x7f090079;
    public static final int common_prompt_word_text = 0x7f09007a;
    public static final int common_red_button_bg_default_solid = 0x7f090093;
    public static final int common_red_button_bg_press_solid = 0x7f090094;
    public static final int common_special_button_text = 0x7f090059;
    public static final int common_tips_dialog_bg_color = 0x7f09007b;
    public static final int common_title_bar_bg = 0x7f0900d8;
    public static final int common_title_bottom_line_color = 0x7f090005;
    public static final int common_white_button_bg_border = 0x7f090090;
    public static final int common_white_button_bg_default_solid = 0x7f09008e;
    public static final int common_white_button_bg_press_solid = 0x7f09008f;
    public static final int common_white_button_bg_shadow = 0x7f090053;
    public static final int common_white_button_bg_solid = 0x7f090052;
    public static final int content_at_friends_color = 0x7f09000b;
    public static final int desktop_name_bg = 0x7f090026;
    public static final int discover_activity_number = 0x7f0900cc;
    public static final int discover_relationship__padding_menubg_border = 0x7f0900c7;
    public static final int discover_relationship_listItem_name_text = 0x7f0900c9;
    public static final int discover_relationship_listItem_ownedText = 0x7f0900ca;
    public static final int discover_relationship_listItem_school_Text = 0x7f0900cb;
    public static final int discover_relationship_menuItem_color = 0x7f0900c8;
    public static final int discover_relationship_menubg_border = 0x7f0900c5;
    public static final int discover_relationship_menubg_color = 0x7f0900c6;
    public static final int eighty_percent_alpha_white = 0x7f09008b;
    public static final int eightyfive_percent_alpha_black = 0x7f090089;
    public static final int feed_photo_background = 0x7f09001c;
    public static final int five_percent_alpha_black = 0x7f090084;
    public static final int forty_alpha_black = 0x7f090007;
    public static final int friends_search_edit_text_color = 0x7f0900cd;
    public static final int gallery_background = 0x7f0900d2;
    /**
     * The hex digits in this name are part of the name only. The ID, 0x7f0900d3, carries no color
     * value, and a color must still be resolved through the resources.
     */
    public static final int gallery_color_534844 = 0x7f0900d3;
    public static final int gallery_first_pic_background = 0x7f0900d1;
    public static final int gallery_photo_fliter_bg = 0x7f0900d5;
    public static final int gallery_photo_fliter_bg_selected = 0x7f0900d4;
    public static final int gallery_photo_fliter_text = 0x7f0900d7;
    public static final int gallery_photo_fliter_text_selected = 0x7f0900d6;
    public static final int gallery_top_title_text_color = 0x7f0900d0;
    public static final int gray = 0x7f09001d;
    public static final int gray149 = 0x7f09001e;
    public static final int gray_64 = 0x7f090021;
    /**
     * As with gray_64 and gray149, the number in the name is not read by this class. Only the ID
     * is stored here.
     */
    public static final int gray_6e6e6e = 0x7f09001f;
    public static final int gray_white = 0x7f090020;
    public static final int homepage_center_square_font_color = 0x7f09002a;
    public static final int lib_stamp_color = 0x7f090030;
    public static final int light_gray = 0x7f090023;
    public static final int load_more_button_blue = 0x7f0900be;
    public static final int newsfeed_divider_color = 0x7f0900c1;
    public static final int newsfeed_item_comment_bg_pressed = 0x7f0900bc;
    public static final int newsfeed_item_comment_content_text = 0x7f0900bb;
    public static final int newsfeed_item_plug_bar_bg = 0x7f0900bd;
    public static final int newsfeed_name_text_color = 0x7f0900bf;
    public static final int newsfeed_share_background_color = 0x7f0900c2;
    public static final int newsfeed_share_background_color_pressed = 0x7f0900c3;
    public static final int newsfeed_share_content_color = 0x7f0900c4;
    public static final int newsfeed_time_text_color = 0x7f0900c0;
    public static final int photo_edit_stamp_bg = 0x7f09002b;
    public static final int photo_edit_tab_text_normal = 0x7f0900a0;
    public static final int photo_edit_tab_text_select = 0x7f0900a1;
    public static final int photo_edit_tools_cut_text_normal = 0x7f0900a8;
    public static final int photo_edit_tools_cut_text_select = 0x7f0900a9;
    public static final int photo_edit_tools_text_normal = 0x7f0900a6;
    public static final int photo_edit_tools_text_select = 0x7f0900a7;
    public static final int photo_right_bt_high_light_color = 0x7f0900aa;
    public static final int photo_smear_opt_btn_text_normal = 0x7f0900a2;
    public static final int photo_smear_opt_btn_text_select = 0x7f0900a3;
    /**
     * Entries 0xdd and 0xde are selector resources resolved as colors. Loading them through a
     * single-color lookup may not give the state-dependent value.
     */
    public static final int photo_tag_right_btn_text_selector = 0x7f0900dd;
    public static final int photo_tag_tab_normal = 0x7f0900a4;
    public static final int photo_tag_tab_selected_line = 0x7f0900a5;
    public static final int photos_name_background = 0x7f09001b;
    public static final int profile_empty_photo_bg_color = 0x7f09003a;
    public static final int profile_empty_text_color = 0x7f09003b;
    public static final int profile_levelup_line_color = 0x7f090039;
    public static final int profile_levelup_text_color = 0x7f090038;
    public static final int profile_upload_head_layer = 0x7f090033;
    public static final int publisher_camera_title_background = 0x7f090098;
    public static final int publisher_gallery_right_btn_text_selector = 0x7f0900de;
    public static final int publisher_photo_effect_bottom_background = 0x7f09009a;
    public static final int publisher_photo_effect_title_background = 0x7f090099;
    public static final int publisher_photo_filter_select = 0x7f09009b;
    public static final int publisher_photo_stamp_item = 0x7f09009d;
    public static final int publisher_photo_stamp_select = 0x7f09009c;
    public static final int publisher_photo_tag_hint_add_tag = 0x7f09009e;
    public static final int publisher_photo_tag_hint_content = 0x7f09009f;
    public static final int pull_to_refresh_list_view_footer_text_color = 0x7f090006;
    public static final int purple = 0x7f090027;
    public static final int red = 0x7f090004;
    public static final int renren_dialog_bg_shadow = 0x7f09003c;
    public static final int renren_dialog_bg_shadow_pressed = 0x7f09003d;
    public static final int renren_dialog_btn_bg = 0x7f090047;
    public static final int renren_dialog_btn_bg_pressed = 0x7f090048;
    public static final int renren_dialog_btn_divider = 0x7f090046;
    public static final int renren_dialog_btn_text_pressed = 0x7f090049;
    public static final int renren_dialog_content_bg = 0x7f09003e;
    public static final int renren_dialog_content_divider = 0x7f090040;
    public static final int renren_dialog_content_text = 0x7f09003f;
    public static final int renren_dialog_list_divider = 0x7f090045;
    public static final int renren_dialog_list_item_bg = 0x7f090043;
    public static final int renren_dialog_list_item_bg_pressed = 0x7f090044;
    public static final int renren_dialog_list_normal_item_text = 0x7f090042;
    public static final int renren_dialog_list_special_item_text = 0x7f090041;
    public static final int renren_dialog_message_color = 0x7f09004c;
    public static final int renren_dialog_title_color = 0x7f09004b;
    public static final int setting_feedback_submit_color = 0x7f0900cf;
    public static final int setting_logout_btn_color = 0x7f0900ce;
    public static final int seventty_percent_alpha_black = 0x7f09008a;
    public static final int sixty_percent_alpha_black = 0x7f090088;
    public static final int stamp_bg_color = 0x7f09002f;
    public static final int stamp_category_content_bg = 0x7f090034;
    public static final int stamp_category_content_divider_bg = 0x7f090035;
    public static final int stamp_category_header_bg = 0x7f090036;
    public static final int stamp_group_divider = 0x7f090037;
    public static final int stamp_item_bg = 0x7f09002d;
    public static final int stamp_lib_bg = 0x7f09002c;
    public static final int stamp_lib_divider = 0x7f090032;
    public static final int stamp_list_bg = 0x7f090031;
    public static final int stamp_yellow_bg = 0x7f09002e;
    public static final int third_login_bg = 0x7f09008d;
    public static final int thirty_percent_alpha_black = 0x7f090086;
    public static final int thirtyfive_percent_alpha_black = 0x7f090087;
    public static final int tips_dialog_text_color = 0x7f09007c;
    public static final int titlebar_middle_text_color = 0x7f090028;
    /**
     * Both this entry and transparent (0x29) are separate IDs. Code that compares color IDs to
     * detect transparency has to handle both.
     */
    public static final int touming = 0x7f090083;
    public static final int transparent = 0x7f090029;
    public static final int transparent_black = 0x7f09000c;
    public static final int transparent_black_30_percent = 0x7f09000d;
    public static final int transparent_black_40_percent = 0x7f09000e;
    public static final int transparent_black_5_percent = 0x7f090011;
    public static final int transparent_black_60_percent = 0x7f090012;
    public static final int transparent_black_70_percent = 0x7f090013;
    public static final int transparent_dark_black = 0x7f09000f;
    public static final int transparent_half_black = 0x7f090010;
    public static final int transparent_half_white = 0x7f090018;
    public static final int transparent_titlebar_default = 0x7f090019;
    public static final int transparent_titlebar_pressed = 0x7f09001a;
    public static final int transparent_white = 0x7f090014;
    public static final int transparent_white_40_percent = 0x7f090017;
    public static final int transparent_white_80_percent = 0x7f090015;
    public static final int transparent_white_90_percent = 0x7f090016;
    public static final int twenty_percent_alpha_black = 0x7f090085;
    public static final int upgrade_num_font_paint_color = 0x7f0900db;
    public static final int upgrade_num_font_paint_stroke_color = 0x7f0900dc;
    /**
     * Names with a version-like prefix, such as v5_0_1 and vc_0_0_1, are ordinary identifiers. The
     * prefix does not group them by ID: these lie between 0x08 and 0x0a, while the vc_0_0_1
     * entries run from 0x4a to 0xb9.
     */
    public static final int v5_0_1_light = 0x7f090009;
    public static final int v5_0_1_light_blue = 0x7f09000a;
    public static final int v5_0_1_light_gray = 0x7f090008;
    public static final int vc_0_0_1_interaction_button_text = 0x7f09004a;
    public static final int vc_0_0_1_newsfeed_border_color = 0x7f0900ac;
    public static final int vc_0_0_1_newsfeed_button_seperator_color = 0x7f0900af;
    public static final int vc_0_0_1_newsfeed_error_tip = 0x7f0900b8;
    public static final int vc_0_0_1_newsfeed_imageview_bg = 0x7f0900b9;
    public static final int vc_0_0_1_newsfeed_item_address_at = 0x7f0900b2;
    public static final int vc_0_0_1_newsfeed_item_background = 0x7f0900b6;
    public static final int vc_0_0_1_newsfeed_item_black = 0x7f0900b0;
    public static final int vc_0_0_1_newsfeed_item_button_bg_unselected = 0x7f0900b5;
    public static final int vc_0_0_1_newsfeed_item_comment_background = 0x7f0900b7;
    public static final int vc_0_0_1_newsfeed_item_share_bg = 0x7f0900b4;
    public static final int vc_0_0_1_newsfeed_item_text_gray = 0x7f0900b3;
    public static final int vc_0_0_1_newsfeed_pull_down_bg = 0x7f0900ba;
    public static final int vc_0_0_1_newsfeed_shadow_color = 0x7f0900ad;
    public static final int vc_0_0_1_newsfeed_title_gray = 0x7f0900b1;
    public static final int vc_0_0_1_voice_widget_terminal_background_color = 0x7f0900ae;
    public static final int voip_twenty_percent_alpha_white = 0x7f09008c;
    public static final int white = 0x7f090002;
    public static final int white_pressed = 0x7f0900ab;
}
