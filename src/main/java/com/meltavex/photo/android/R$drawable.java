package com.meltavex.photo.android;

/**
 * Each constant is a drawable resource ID in the form 0xPPTTEEEE. PP is the package byte 0x7f, TT
 * is the type byte 0x02 that all drawables share here, and EEEE is the entry index. The build
 * tools regenerate these values from the resource set, so do not edit them by hand. Because the
 * constants are static final ints, the compiler copies their values into every class that reads
 * them. Any code compiled against an older copy of this class keeps the old numbers until it is
 * rebuilt.
 */
public final class R$drawable {
	/**
	 * Entry indices start at 0x0000 and rise by one per constant with no gaps. This first entry is
	 * 0x7f020000. Adding, removing or renaming any drawable shifts the index of every later name,
	 * so an ID must never be stored on disk, sent over the network, or kept across builds. Store
	 * the resource name instead and look the ID up at run time.
	 */
	public static final int afterglowoverlaymap70=0x7f020000;
	public static final int amaromap9=0x7f020001;
	public static final int android=0x7f020002;
	public static final int beamgradientgradientmap=0x7f020003;
	public static final int beamgradientoverlaymap1=0x7f020004;
	public static final int blackboard256=0x7f020005;
	public static final int blackwhitestyleoverlaymap1=0x7f020006;
	public static final int blackwhitestyleoverlaymap2=0x7f020007;
	/**
	 * The c1d01 to c3d03 names form a three-by-three grid of nine consecutive IDs, 0x7f020008 to
	 * 0x7f020010. They run in row order only because each suffix has exactly two digits. A name
	 * with a longer number would break that contiguity.
	 */
	public static final int c1d01=0x7f020008;
	public static final int c1d02=0x7f020009;
	public static final int c1d03=0x7f02000a;
	public static final int c2d01=0x7f02000b;
	public static final int c2d02=0x7f02000c;
	public static final int c2d03=0x7f02000d;
	public static final int c3d01=0x7f02000e;
	public static final int c3d02=0x7f02000f;
	public static final int c3d03=0x7f020010;
	public static final int camera_filter=0x7f020011;
	public static final int camera_filter_christmas=0x7f020012;
	public static final int camera_filter_danya=0x7f020013;
	public static final int camera_filter_langman=0x7f020014;
	public static final int camera_filter_laozhaopian=0x7f020015;
	public static final int camera_filter_merry=0x7f020016;
	public static final int camera_filter_mingliang=0x7f020017;
	public static final int camera_filter_muse=0x7f020018;
	public static final int camera_filter_qingxin=0x7f020019;
	public static final int camera_filter_random=0x7f02001a;
	public static final int camera_filter_senshan=0x7f02001b;
	public static final int camera_filter_tianzhen=0x7f02001c;
	public static final int camera_filter_wennuan=0x7f02001d;
	public static final int camera_filter_wenyi=0x7f02001e;
	public static final int camera_filter_yuanqi=0x7f02001f;
	public static final int camera_filter_yuantu=0x7f020020;
	public static final int camera_filter_zhongcai=0x7f020021;
	public static final int camera_focus_inner=0x7f020022;
	public static final int camera_focus_outter=0x7f020023;
	public static final int camera_setting_dark_off=0x7f020024;
	public static final int camera_setting_dark_on=0x7f020025;
	public static final int camera_setting_flash_auto_normal=0x7f020026;
	public static final int camera_setting_flash_off_normal=0x7f020027;
	public static final int camera_setting_flash_on_normal=0x7f020028;
	public static final int camera_setting_gaussian_blur_off=0x7f020029;
	public static final int camera_setting_gaussian_blur_on=0x7f02002a;
	public static final int camera_setting_grid_off=0x7f02002b;
	public static final int camera_setting_grid_on=0x7f02002c;
	public static final int camera_setting_ratio_11=0x7f02002d;
	public static final int camera_setting_ratio_43=0x7f02002e;
	public static final int camera_setting_switch_back=0x7f02002f;
	public static final int camera_setting_switch_front=0x7f020030;
	public static final int camera_take_photo_normal=0x7f020031;
	public static final int camera_take_photo_out_circle=0x7f020032;
	public static final int cancel_btn_selected=0x7f020033;
	public static final int card_background=0x7f020034;
	public static final int card_background_unlocked=0x7f020035;
	public static final int card_detail_background=0x7f020036;
	public static final int card_detail_icon_pengyouquan=0x7f020037;
	public static final int card_detail_icon_qzone=0x7f020038;
	public static final int card_detail_icon_weibo=0x7f020039;
	public static final int card_detail_icon_weixin=0x7f02003a;
	public static final int card_detail_picture_yangtu=0x7f02003b;
	public static final int card_detail_point=0x7f02003c;
	public static final int card_detail_share_btn_bg=0x7f02003d;
	public static final int card_detail_star=0x7f02003e;
	public static final int card_detail_sticker_bg=0x7f02003f;
	public static final int card_detail_stickers1_yangtu=0x7f020040;
	public static final int card_detail_stickers2_yangtu=0x7f020041;
	public static final int card_detail_title=0x7f020042;
	public static final int card_detail_use_btn_bg=0x7f020043;
	public static final int card_get_new_seal=0x7f020044;
	/**
	 * The three star IDs are consecutive, 0x7f020045 to 0x7f020047, since their single-digit
	 * suffixes sort in numeric order. Adding a fourth star keeps the run contiguous, but a tenth
	 * would sort as _10 right after _1.
	 */
	public static final int card_get_new_star_1=0x7f020045;
	public static final int card_get_new_star_2=0x7f020046;
	public static final int card_get_new_star_3=0x7f020047;
	public static final int card_lock=0x7f020048;
	public static final int card_not_wifi_picture=0x7f020049;
	public static final int card_picture_yangtu=0x7f02004a;
	public static final int card_title=0x7f02004b;
	public static final int card_title_unlocked=0x7f02004c;
	public static final int cartoon_cloud_small_reverse=0x7f02004d;
	public static final int cb_map_1=0x7f02004e;
	public static final int cb_mapb0=0x7f02004f;
	public static final int cb_mapb2=0x7f020050;
	public static final int chat_publisher_edit_bg=0x7f020051;
	public static final int chat_video_default_image=0x7f020052;
	public static final int com_sina_weibo_sdk_button_blue=0x7f020053;
	public static final int com_sina_weibo_sdk_button_grey=0x7f020054;
	public static final int com_sina_weibo_sdk_login_button_with_account_text=0x7f020055;
	public static final int com_sina_weibo_sdk_login_button_with_frame_logo=0x7f020056;
	public static final int com_sina_weibo_sdk_login_button_with_original_logo=0x7f020057;
	public static final int common_blue_button_bg_default=0x7f020058;
	public static final int common_blue_button_bg_pressed=0x7f020059;
	public static final int common_blue_button_bg_selector=0x7f02005a;
	public static final int common_blue_button_big_default=0x7f02005b;
	public static final int common_blue_button_big_pressed=0x7f02005c;
	public static final int common_blue_button_big_selector=0x7f02005d;
	public static final int common_blue_button_no_radius_default=0x7f02005e;
	public static final int common_blue_button_no_radius_pressed=0x7f02005f;
	public static final int common_blue_button_no_radius_selector=0x7f020060;
	public static final int common_btn_list_style_1_default=0x7f020061;
	public static final int common_btn_list_style_1_pressed=0x7f020062;
	public static final int common_btn_list_style_1_selector=0x7f020063;
	public static final int common_btn_list_style_1_text_selector=0x7f020064;
	public static final int common_btn_list_style_2_default=0x7f020065;
	public static final int common_btn_list_style_2_pressed=0x7f020066;
	public static final int common_btn_list_style_2_selector=0x7f020067;
	public static final int common_btn_list_style_2_text_selector=0x7f020068;
	public static final int common_btn_list_style_3_default=0x7f020069;
	public static final int common_btn_list_style_3_selector=0x7f02006a;
	public static final int common_btn_list_style_3_text_selector=0x7f02006b;
	public static final int common_btn_list_style_disable=0x7f02006c;
	public static final int common_btn_page_style_1_default=0x7f02006d;
	public static final int common_btn_page_style_1_pressed=0x7f02006e;
	public static final int common_btn_page_style_1_selector=0x7f02006f;
	public static final int common_btn_page_style_1_text_selector=0x7f020070;
	public static final int common_btn_page_style_2_default=0x7f020071;
	public static final int common_btn_page_style_2_pressed=0x7f020072;
	public static final int common_btn_page_style_2_selector=0x7f020073;
	public static final int common_btn_page_style_2_text_selector=0x7f020074;
	public static final int common_btn_page_style_disable=0x7f020075;
	public static final int common_button_bg_diabled_pressed=0x7f020076;
	public static final int common_button_bg_disabled=0x7f020077;
	public static final int common_button_big_disabled=0x7f020078;
	public static final int common_button_no_edge_bg_disabled=0x7f020079;
	public static final int common_button_no_radius_disabled=0x7f02007a;
	public static final int common_button_text_black_selector=0x7f02007b;
	public static final int common_button_text_white_selector=0x7f02007c;
	public static final int common_cancel_button_bg_default=0x7f02007d;
	public static final int common_cancel_button_bg_press=0x7f02007e;
	public static final int common_cancel_button_bg_selector=0x7f02007f;
	public static final int common_cell_single_bg_default=0x7f020080;
	/**
	 * The _2015 variants are distinct entries. Each one sorts directly after its base name because
	 * an underscore suffix extends the string.
	 */
	public static final int common_cell_single_bg_default_2015=0x7f020081;
	public static final int common_cell_single_bg_pressed=0x7f020082;
	public static final int common_cell_single_bg_pressed_2015=0x7f020083;
	public static final int common_cell_single_bg_selector=0x7f020084;
	public static final int common_cell_single_bg_selector_2015=0x7f020085;
	public static final int common_cell_text_selector=0x7f020086;
	public static final int common_checkbox_small=0x7f020087;
	public static final int common_checkbox_small_disable=0x7f020088;
	public static final int common_checkbox_small_selector=0x7f020089;
	public static final int common_green_button_bg_default=0x7f02008a;
	public static final int common_green_button_bg_pressed=0x7f02008b;
	public static final int common_green_button_bg_selector=0x7f02008c;
	public static final int common_green_button_big_default=0x7f02008d;
	public static final int common_green_button_big_pressed=0x7f02008e;
	public static final int common_green_button_big_selector=0x7f02008f;
	public static final int common_green_button_no_radius_default=0x7f020090;
	public static final int common_green_button_no_radius_pressed=0x7f020091;
	public static final int common_green_button_no_radius_selector=0x7f020092;
	public static final int common_ic_wu_content=0x7f020093;
	public static final int common_ic_wuwangluo=0x7f020094;
	public static final int common_ic_wuzhaopian=0x7f020095;
	public static final int common_ok_button_bg_default=0x7f020096;
	public static final int common_ok_button_bg_press=0x7f020097;
	public static final int common_red_button_bg_default=0x7f020098;
	public static final int common_red_button_bg_pressed=0x7f020099;
	public static final int common_red_button_bg_selector=0x7f02009a;
	public static final int common_red_button_big_default=0x7f02009b;
	public static final int common_red_button_big_pressed=0x7f02009c;
	public static final int common_red_button_big_selector=0x7f02009d;
	public static final int common_special_button_selector=0x7f02009e;
	public static final int common_switch_bg_off=0x7f02009f;
	public static final int common_switch_bg_on=0x7f0200a0;
	public static final int common_switch_btn=0x7f0200a1;
	public static final int common_titlebar_back_btn=0x7f0200a2;
	public static final int common_white_button_bg_default=0x7f0200a3;
	public static final int common_white_button_bg_pressed=0x7f0200a4;
	public static final int common_white_button_bg_selector=0x7f0200a5;
	public static final int common_white_button_big_default=0x7f0200a6;
	public static final int common_white_button_big_pressed=0x7f0200a7;
	public static final int common_white_button_big_selector=0x7f0200a8;
	public static final int common_white_button_no_shadow_bg_default=0x7f0200a9;
	public static final int common_white_button_no_shadow_bg_pressed=0x7f0200aa;
	public static final int common_white_button_no_shadow_bg_selector=0x7f0200ab;
	public static final int crop_cricle=0x7f0200ac;
	public static final int dark_titlebar_left_back_arrow_default=0x7f0200ad;
	public static final int dark_titlebar_left_back_arrow_pressed=0x7f0200ae;
	public static final int dark_titlebar_left_back_arrow_selector=0x7f0200af;
	public static final int dawngradientmap=0x7f0200b0;
	public static final int default_ptr_flip=0x7f0200b1;
	public static final int default_ptr_rotate=0x7f0200b2;
	public static final int dekstop_bottom_tab_discovery=0x7f0200b3;
	public static final int delete_photo_popup_bg=0x7f0200b4;
	public static final int desktop_bottom_tab_profile=0x7f0200b5;
	public static final int desktop_bottom_tab_setting=0x7f0200b6;
	public static final int desktop_camera=0x7f0200b7;
	public static final int desktop_message_bg_unread=0x7f0200b8;
	public static final int desktop_pet=0x7f0200b9;
	public static final int discover_iv_red_bubble=0x7f0200ba;
	public static final int discover_point_normal=0x7f0200bb;
	public static final int discover_point_select=0x7f0200bc;
	public static final int during_login=0x7f0200bd;
	public static final int earlybirdblowout=0x7f0200be;
	public static final int earlybirdcurves=0x7f0200bf;
	public static final int earlybirdmap=0x7f0200c0;
	public static final int earlybirdoverlaymap=0x7f0200c1;
	public static final int edgeburn=0x7f0200c2;
	public static final int elegantoverlaymap1=0x7f0200c3;
	public static final int elegantoverlaymap40=0x7f0200c4;
	/**
	 * A resource name cannot start with a digit as a Java identifier. This entry and f1977map
	 * carry a leading letter, which places them under 'f' in the ordering.
	 */
	public static final int f1977blowout=0x7f0200c5;
	public static final int f1977map=0x7f0200c6;
	public static final int files_load_pictrue=0x7f0200c7;
	public static final int filter_name_bg=0x7f0200c8;
	public static final int find_bubble_new=0x7f0200c9;
	public static final int find_tab_icon_point=0x7f0200ca;
	public static final int fleetingtimegradientmap=0x7f0200cb;
	/**
	 * Entries are ordered by plain string comparison of the names, not by numeric value. flower_1
	 * (0x7f0200cc) is followed by flower_10 (0x7f0200cd) through flower_19, and flower_2 only
	 * comes at 0x7f0200d7, ten entries later. Code that builds an ID by adding an offset to
	 * flower_1 therefore picks the wrong image. Map names to IDs explicitly, or look each one up
	 * by name.
	 */
	public static final int flower_1=0x7f0200cc;
	public static final int flower_10=0x7f0200cd;
	public static final int flower_11=0x7f0200ce;
	public static final int flower_12=0x7f0200cf;
	public static final int flower_13=0x7f0200d0;
	public static final int flower_14=0x7f0200d1;
	public static final int flower_15=0x7f0200d2;
	public static final int flower_16=0x7f0200d3;
	public static final int flower_17=0x7f0200d4;
	public static final int flower_18=0x7f0200d5;
	public static final int flower_19=0x7f0200d6;
	/**
	 * flower_2 sits at 0x7f0200d7, after flower_19, because the character '2' sorts after "19".
	 * flower_3 through flower_9 come after flower_24 for the same reason. Their order by ID is 1,
	 * 10-19, 2, 20-24, 3-9.
	 */
	public static final int flower_2=0x7f0200d7;
	public static final int flower_20=0x7f0200d8;
	public static final int flower_21=0x7f0200d9;
	public static final int flower_22=0x7f0200da;
	public static final int flower_23=0x7f0200db;
	public static final int flower_24=0x7f0200dc;
	public static final int flower_3=0x7f0200dd;
	public static final int flower_4=0x7f0200de;
	public static final int flower_5=0x7f0200df;
	public static final int flower_6=0x7f0200e0;
	public static final int flower_7=0x7f0200e1;
	public static final int flower_8=0x7f0200e2;
	public static final int flower_9=0x7f0200e3;
	public static final int gallery_album_item_bg=0x7f0200e4;
	public static final int gallery_album_list_bg=0x7f0200e5;
	public static final int gallery_bar_cancel=0x7f0200e6;
	public static final int gallery_bar_icon_home=0x7f0200e7;
	public static final int gallery_filter_guide=0x7f0200e8;
	public static final int gallery_filter_guide_circle1=0x7f0200e9;
	public static final int gallery_filter_guide_circle2=0x7f0200ea;
	public static final int gallery_filter_tanceng_picture=0x7f0200eb;
	public static final int gallery_icon_picture=0x7f0200ec;
	public static final int gallery_icon_save=0x7f0200ed;
	public static final int gallery_preview_ic_disabled=0x7f0200ee;
	public static final int gallery_preview_ic_enabled=0x7f0200ef;
	public static final int gallery_preview_ic_pressed=0x7f0200f0;
	public static final int gallery_preview_ic_selector=0x7f0200f1;
	public static final int gallery_share_icon_pengyouquan=0x7f0200f2;
	public static final int gallery_share_icon_qqkongjian=0x7f0200f3;
	public static final int gallery_share_icon_weibo=0x7f0200f4;
	public static final int gallery_share_icon_weixin=0x7f0200f5;
	public static final int gallery_title_bar_right_button=0x7f0200f6;
	public static final int gallery_titlebar_right_btn_selector=0x7f0200f7;
	public static final int gallery_video_image_mask_icon=0x7f0200f8;
	public static final int group_album_ic_image_defaul=0x7f0200f9;
	public static final int group_bg_album_image=0x7f0200fa;
	public static final int group_ic_select_bubble=0x7f0200fb;
	public static final int group_stamp_download_ic=0x7f0200fc;
	public static final int group_stamp_lock=0x7f0200fd;
	public static final int group_stamp_locked_dialog_bg=0x7f0200fe;
	public static final int group_stamp_status_bg=0x7f0200ff;
	public static final int group_stamp_undownload_ic=0x7f020100;
	public static final int hatchristmas=0x7f020101;
	public static final int hatchristmas2=0x7f020102;
	public static final int hefegradientmap=0x7f020103;
	public static final int hefemap9=0x7f020104;
	public static final int hefemetal256=0x7f020105;
	public static final int hefesoftlight=0x7f020106;
	public static final int home_background=0x7f020107;
	public static final int home_filter_tanceng_background=0x7f020108;
	public static final int home_filter_tanceng_picture=0x7f020109;
	public static final int home_icon_gallery=0x7f02010a;
	public static final int home_icon_picture=0x7f02010b;
	public static final int home_icon_shop=0x7f02010c;
	public static final int home_icon_shop_subscript=0x7f02010d;
	public static final int home_icon_test=0x7f02010e;
	public static final int home_logo=0x7f02010f;
	public static final int home_top_decor=0x7f020110;
	public static final int homepage_stamp_shop_new_icon=0x7f020111;
	public static final int hot_groups_gallery_radio_normal=0x7f020112;
	public static final int hot_groups_gallery_radio_selected=0x7f020113;
	/**
	 * These constants are listed in this class, so they receive IDs in the same 0x7f02 range as
	 * the app's own drawables. Their values therefore move when unrelated app drawables are added.
	 */
	public static final int ic_com_sina_weibo_sdk_button_blue_focused=0x7f020114;
	public static final int ic_com_sina_weibo_sdk_button_blue_normal=0x7f020115;
	public static final int ic_com_sina_weibo_sdk_button_blue_pressed=0x7f020116;
	public static final int ic_com_sina_weibo_sdk_button_grey_focused=0x7f020117;
	public static final int ic_com_sina_weibo_sdk_button_grey_normal=0x7f020118;
	public static final int ic_com_sina_weibo_sdk_button_grey_pressed=0x7f020119;
	public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused=0x7f02011a;
	public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal=0x7f02011b;
	public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed=0x7f02011c;
	public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused=0x7f02011d;
	public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal=0x7f02011e;
	public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed=0x7f02011f;
	public static final int ic_com_sina_weibo_sdk_login_with_text=0x7f020120;
	public static final int ic_com_sina_weibo_sdk_logo=0x7f020121;
	public static final int ic_face_find_2=0x7f020122;
	/**
	 * ic_launcher (0x7f020123) and launcher_ic (0x7f02012d) are separate resources with different
	 * IDs. Renaming one does not affect the other's value, but it may shift the IDs between them.
	 */
	public static final int ic_launcher=0x7f020123;
	public static final int icon_down_arrow=0x7f020124;
	public static final int icon_up_arrow=0x7f020125;
	public static final int iknow_pop_hrope_bg=0x7f020126;
	public static final int indicator_arrow=0x7f020127;
	public static final int indicator_bg_bottom=0x7f020128;
	public static final int indicator_bg_top=0x7f020129;
	public static final int inkwellmap9=0x7f02012a;
	/**
	 * innermask (0x7f02012b) and the timemachine_innermask entries share a word but are separate
	 * resources far apart in the ordering. Nothing groups them by ID.
	 */
	public static final int innermask=0x7f02012b;
	public static final int kelvinmap=0x7f02012c;
	public static final int launcher_ic=0x7f02012d;
	public static final int lbs_ic=0x7f02012e;
	public static final int log_in_portrait_1=0x7f02012f;
	public static final int log_in_portrait_2=0x7f020130;
	public static final int logo_qq=0x7f020131;
	public static final int logout_btn_bg_unenable=0x7f020132;
	public static final int logout_btn_bg_yellow=0x7f020133;
	public static final int logout_cancle_btn_bg=0x7f020134;
	public static final int merry=0x7f020135;
	public static final int merrybackgroundbottom=0x7f020136;
	public static final int merrybackgroundbottom1=0x7f020137;
	public static final int merrybackgroundbottom3=0x7f020138;
	public static final int merrybackgroundtop1=0x7f020139;
	public static final int merrybackgroundtop2=0x7f02013a;
	public static final int merrybackgroundtop3=0x7f02013b;
	public static final int merrybackgroundtop3r=0x7f02013c;
	public static final int midwaygradientmap=0x7f02013d;
	public static final int mypage_empty_add=0x7f02013e;
	public static final int mypage_empty_arrow=0x7f02013f;
	public static final int mypage_icon_card=0x7f020140;
	public static final int mypage_icon_doubt=0x7f020141;
	public static final int mypage_icon_qq=0x7f020142;
	public static final int mypage_icon_weibo=0x7f020143;
	public static final int mypage_icon_weixin=0x7f020144;
	public static final int mypage_levelup_icon_add=0x7f020145;
	public static final int mypage_levelup_picture=0x7f020146;
	public static final int mypage_levelup_picture_1=0x7f020147;
	public static final int mypage_levelup_picture_2=0x7f020148;
	public static final int mypage_levelup_picture_3=0x7f020149;
	public static final int mypage_levelup_title_icon_1=0x7f02014a;
	public static final int mypage_not_logged_in_picture=0x7f02014b;
	public static final int mypage_portrait_miaobian=0x7f02014c;
	/**
	 * overlaymap has no prefix and sorts under 'o', apart from the many prefixed *overlaymap
	 * entries spread across the list. A lookup keyed on a suffix cannot rely on adjacent IDs.
	 */
	public static final int overlaymap=0x7f02014d;
	public static final int paraarray=0x7f02014e;
	public static final int photo_beauty_big_eye_icon=0x7f02014f;
	public static final int photo_beauty_dermabrasion_icon=0x7f020150;
	public static final int photo_beauty_eye_bright_icon=0x7f020151;
	public static final int photo_beauty_face_thin_icon=0x7f020152;
	public static final int photo_beauty_onekey_icon=0x7f020153;
	public static final int photo_beauty_white_icon=0x7f020154;
	public static final int photo_dialog_bg=0x7f020155;
	public static final int photo_dialog_left_btn_bg_default=0x7f020156;
	public static final int photo_dialog_left_btn_bg_pressed=0x7f020157;
	public static final int photo_dialog_left_btn_bg_selector=0x7f020158;
	public static final int photo_edit_bottom_layout_bg=0x7f020159;
	public static final int photo_edit_btn_thumb_add=0x7f02015a;
	public static final int photo_edit_done_normal=0x7f02015b;
	public static final int photo_edit_enable_back=0x7f02015c;
	public static final int photo_edit_enable_eraser=0x7f02015d;
	public static final int photo_edit_enable_paint=0x7f02015e;
	public static final int photo_edit_enable_recover=0x7f02015f;
	public static final int photo_edit_eraser_selector=0x7f020160;
	public static final int photo_edit_eye_blow_up1=0x7f020161;
	public static final int photo_edit_eye_blow_up2=0x7f020162;
	public static final int photo_edit_eye_blow_up3=0x7f020163;
	public static final int photo_edit_eye_blow_up4=0x7f020164;
	public static final int photo_edit_eye_blow_up5=0x7f020165;
	public static final int photo_edit_eye_brightness1=0x7f020166;
	public static final int photo_edit_eye_brightness2=0x7f020167;
	public static final int photo_edit_eye_brightness3=0x7f020168;
	public static final int photo_edit_eye_brightness4=0x7f020169;
	public static final int photo_edit_eye_brightness5=0x7f02016a;
	public static final int photo_edit_face_slim_black1=0x7f02016b;
	public static final int photo_edit_face_slim_black2=0x7f02016c;
	public static final int photo_edit_face_slim_black3=0x7f02016d;
	public static final int photo_edit_face_slim_black4=0x7f02016e;
	public static final int photo_edit_face_slim_black5=0x7f02016f;
	public static final int photo_edit_face_slim_white1=0x7f020170;
	public static final int photo_edit_face_slim_white2=0x7f020171;
	public static final int photo_edit_face_slim_white3=0x7f020172;
	public static final int photo_edit_face_slim_white4=0x7f020173;
	public static final int photo_edit_face_slim_white5=0x7f020174;
	public static final int photo_edit_filter_item_bg_selected=0x7f020175;
	public static final int photo_edit_filter_item_seekbar_icon=0x7f020176;
	public static final int photo_edit_filter_seekbar_progress=0x7f020177;
	public static final int photo_edit_five_level_slide_bar=0x7f020178;
	public static final int photo_edit_paint_selector=0x7f020179;
	public static final int photo_edit_slider=0x7f02017a;
	public static final int photo_edit_slider_click=0x7f02017b;
	public static final int photo_edit_smear_back_icon_selector=0x7f02017c;
	public static final int photo_edit_smear_recover_icon_selector=0x7f02017d;
	public static final int photo_edit_stamp_lib_ic=0x7f02017e;
	public static final int photo_edit_stamp_more_small_icon=0x7f02017f;
	public static final int photo_edit_stamp_often_ic=0x7f020180;
	public static final int photo_edit_tab_beauty_icon_selector=0x7f020181;
	public static final int photo_edit_tab_beauty_normal=0x7f020182;
	public static final int photo_edit_tab_beauty_select=0x7f020183;
	public static final int photo_edit_tab_bg_selected=0x7f020184;
	public static final int photo_edit_tab_bg_selector=0x7f020185;
	public static final int photo_edit_tab_filter_icon_selector=0x7f020186;
	public static final int photo_edit_tab_filter_normal=0x7f020187;
	public static final int photo_edit_tab_filter_select=0x7f020188;
	public static final int photo_edit_tab_smear_icon_selector=0x7f020189;
	public static final int photo_edit_tab_smear_normal=0x7f02018a;
	public static final int photo_edit_tab_smear_select=0x7f02018b;
	public static final int photo_edit_tab_stamp_icon_selector=0x7f02018c;
	public static final int photo_edit_tab_stamp_normal=0x7f02018d;
	public static final int photo_edit_tab_stamp_select=0x7f02018e;
	public static final int photo_edit_tab_text_selector=0x7f02018f;
	public static final int photo_edit_tab_tool_icon_selector=0x7f020190;
	public static final int photo_edit_tab_tool_normal=0x7f020191;
	public static final int photo_edit_tab_tool_normal_pressed=0x7f020192;
	public static final int photo_edit_thumb_select_prompt=0x7f020193;
	public static final int photo_edit_tools_contrast_icon_selector=0x7f020194;
	public static final int photo_edit_tools_contrast_nomal=0x7f020195;
	public static final int photo_edit_tools_contrast_selected=0x7f020196;
	public static final int photo_edit_tools_cut_16to9_icon_selector=0x7f020197;
	public static final int photo_edit_tools_cut_16to9_normal=0x7f020198;
	public static final int photo_edit_tools_cut_16to9_selected=0x7f020199;
	public static final int photo_edit_tools_cut_1to1_icon_selector=0x7f02019a;
	public static final int photo_edit_tools_cut_1to1_normal=0x7f02019b;
	public static final int photo_edit_tools_cut_1to1_selected=0x7f02019c;
	public static final int photo_edit_tools_cut_3to4_icon_selector=0x7f02019d;
	public static final int photo_edit_tools_cut_3to4_normal=0x7f02019e;
	public static final int photo_edit_tools_cut_3to4_selected=0x7f02019f;
	public static final int photo_edit_tools_cut_4to3_icon_selector=0x7f0201a0;
	public static final int photo_edit_tools_cut_4to3_normal=0x7f0201a1;
	public static final int photo_edit_tools_cut_4to3_selected=0x7f0201a2;
	public static final int photo_edit_tools_cut_9to16_icon_selector=0x7f0201a3;
	public static final int photo_edit_tools_cut_9to16_normal=0x7f0201a4;
	public static final int photo_edit_tools_cut_9to16_selected=0x7f0201a5;
	public static final int photo_edit_tools_cut_button=0x7f0201a6;
	public static final int photo_edit_tools_cut_icon_selector=0x7f0201a7;
	public static final int photo_edit_tools_cut_nomal=0x7f0201a8;
	public static final int photo_edit_tools_cut_selected=0x7f0201a9;
	public static final int photo_edit_tools_cut_text_selector=0x7f0201aa;
	public static final int photo_edit_tools_light_icon_selector=0x7f0201ab;
	public static final int photo_edit_tools_light_nomal=0x7f0201ac;
	public static final int photo_edit_tools_light_selected=0x7f0201ad;
	public static final int photo_edit_tools_rotate_icon_selector=0x7f0201ae;
	public static final int photo_edit_tools_rotate_left_icon_selector=0x7f0201af;
	public static final int photo_edit_tools_rotate_left_normal=0x7f0201b0;
	public static final int photo_edit_tools_rotate_nomal=0x7f0201b1;
	public static final int photo_edit_tools_rotate_right_icon_selector=0x7f0201b2;
	public static final int photo_edit_tools_rotate_right_normal=0x7f0201b3;
	public static final int photo_edit_tools_rotate_selected=0x7f0201b4;
	public static final int photo_edit_tools_rotate_switch_icon_selector=0x7f0201b5;
	public static final int photo_edit_tools_rotate_switch_normal=0x7f0201b6;
	public static final int photo_edit_tools_rotate_updown_icon_selector=0x7f0201b7;
	public static final int photo_edit_tools_rotate_updown_normal=0x7f0201b8;
	public static final int photo_edit_tools_saturation_icon_selector=0x7f0201b9;
	public static final int photo_edit_tools_saturation_nomal=0x7f0201ba;
	public static final int photo_edit_tools_saturation_selected=0x7f0201bb;
	public static final int photo_edit_tools_text_selector=0x7f0201bc;
	public static final int photo_edit_unable_back=0x7f0201bd;
	public static final int photo_edit_unable_eraser=0x7f0201be;
	public static final int photo_edit_unable_paint=0x7f0201bf;
	public static final int photo_edit_unable_recover=0x7f0201c0;
	public static final int photo_smear_mosaic_enable=0x7f0201c1;
	public static final int photo_smear_mosaic_selector=0x7f0201c2;
	public static final int photo_smear_mosaic_unable=0x7f0201c3;
	public static final int photo_smear_opt_btn_selector=0x7f0201c4;
	public static final int photo_smear_space_blue_enable=0x7f0201c5;
	public static final int photo_smear_space_blue_selector=0x7f0201c6;
	public static final int photo_smear_space_blue_unable=0x7f0201c7;
	public static final int photo_smear_splash_enable=0x7f0201c8;
	public static final int photo_smear_splash_selector=0x7f0201c9;
	public static final int photo_smear_splash_unable=0x7f0201ca;
	public static final int photo_smear_strawberry_enable=0x7f0201cb;
	public static final int photo_smear_strawberry_selector=0x7f0201cc;
	public static final int photo_smear_strawberry_unable=0x7f0201cd;
	public static final int phtot_edit_done_selector=0x7f0201ce;
	public static final int profile_empty_photo_bg=0x7f0201cf;
	public static final int profile_ic_loading=0x7f0201d0;
	public static final int profile_progressbar_bg=0x7f0201d1;
	public static final int profile_upload_icon=0x7f0201d2;
	public static final int progress_bar_anim=0x7f0201d3;
	public static final int publisher_camera_bg=0x7f0201d4;
	public static final int publisher_camera_bg_drawable=0x7f0201d5;
	public static final int publisher_camera_cancel_btn=0x7f0201d6;
	public static final int publisher_camera_confirm_btn=0x7f0201d7;
	public static final int publisher_camera_shutter_bottom=0x7f0201d8;
	public static final int publisher_camera_shutter_top=0x7f0201d9;
	public static final int publisher_checkbox_default_select=0x7f0201da;
	public static final int publisher_checkbox_select=0x7f0201db;
	public static final int publisher_gallery_right_btn_text_selector=0x7f0201dc;
	public static final int publisher_icon_camera_thumb_normal=0x7f0201dd;
	public static final int publisher_icon_camera_thumb_press=0x7f0201de;
	public static final int publisher_icon_camera_thumb_selector=0x7f0201df;
	public static final int publisher_more_picture_left_icon=0x7f0201e0;
	public static final int publisher_stamp_close_normal=0x7f0201e1;
	public static final int publisher_stamp_close_press=0x7f0201e2;
	public static final int publisher_stamp_close_selector=0x7f0201e3;
	public static final int publisher_stamp_mirror_normal=0x7f0201e4;
	public static final int publisher_stamp_scale_normal=0x7f0201e5;
	public static final int publisher_stamp_selected_border=0x7f0201e6;
	public static final int publisher_thumb_filter=0x7f0201e7;
	public static final int publisher_thumb_filter_selector=0x7f0201e8;
	public static final int pull_update_progress_bar_background=0x7f0201e9;
	public static final int random_stamp_guide=0x7f0201ea;
	public static final int red_bubble=0x7f0201eb;
	public static final int refresh_progress_bar_background=0x7f0201ec;
	public static final int renren_dialog_bg=0x7f0201ed;
	public static final int renren_dialog_btn_bg=0x7f0201ee;
	public static final int renren_dialog_btn_bg_pressed=0x7f0201ef;
	public static final int renren_dialog_list_item_first_bg_press=0x7f0201f0;
	public static final int renren_dialog_list_item_first_bg_selector=0x7f0201f1;
	public static final int renren_dialog_list_item_last_bg_press=0x7f0201f2;
	public static final int renren_dialog_list_item_last_bg_selector=0x7f0201f3;
	/**
	 * Short single-word names such as ring, santa, search and tree are ordered with everything
	 * else alphabetically. A new name starting with the same letters slots in between them and
	 * renumbers every later entry.
	 */
	public static final int ring=0x7f0201f4;
	public static final int risemap=0x7f0201f5;
	public static final int risemap9=0x7f0201f6;
	public static final int rom_memory_too_small_message_top_icon=0x7f0201f7;
	public static final int santa=0x7f0201f8;
	public static final int search=0x7f0201f9;
	public static final int set_android_box_up_icon=0x7f0201fa;
	public static final int set_arrow=0x7f0201fb;
	public static final int shop_elastic_layericon_cancel=0x7f0201fc;
	public static final int single_stamp_lock=0x7f0201fd;
	public static final int sky_small_r=0x7f0201fe;
	public static final int sled=0x7f0201ff;
	public static final int snow1=0x7f020200;
	public static final int snow2=0x7f020201;
	public static final int snow3=0x7f020202;
	public static final int snow4=0x7f020203;
	public static final int snow5=0x7f020204;
	public static final int softlight=0x7f020205;
	public static final int stamp_group_info_bg=0x7f020206;
	public static final int stamp_item_bg=0x7f020207;
	public static final int stamp_item_lockmengceng_bg=0x7f020208;
	public static final int stamp_lib_tab_selected=0x7f020209;
	public static final int stamp_lib_vip=0x7f02020a;
	public static final int stamp_new=0x7f02020b;
	public static final int stamp_new_selector=0x7f02020c;
	public static final int stamp_num_limited=0x7f02020d;
	public static final int stamp_num_limited_selector=0x7f02020e;
	public static final int stamp_row_background=0x7f02020f;
	public static final int stamp_time_limited=0x7f020210;
	public static final int stamp_time_limited_selector=0x7f020211;
	public static final int stamp_use_bg=0x7f020212;
	public static final int stamp_vip=0x7f020213;
	public static final int stamp_vip_selector=0x7f020214;
	public static final int star_low_left=0x7f020215;
	public static final int star_low_right=0x7f020216;
	public static final int star_up_left=0x7f020217;
	public static final int star_up_middle=0x7f020218;
	public static final int star_up_right=0x7f020219;
	public static final int starlightgradientmap=0x7f02021a;
	public static final int starlightoverlaymap1=0x7f02021b;
	public static final int starlightoverlaymap2=0x7f02021c;
	public static final int start_play=0x7f02021d;
	public static final int third_login_bg=0x7f02021e;
	public static final int third_login_bg_iv_src=0x7f02021f;
	/**
	 * The digits inside these names are part of the identifier only; the tools attach no meaning
	 * to them. They sort as text, so innermask1, innermask2 and innermask3 take the consecutive
	 * IDs 0x7f020220 to 0x7f020222.
	 */
	public static final int timemachine_innermask1_70_12_11=0x7f020220;
	public static final int timemachine_innermask2_12_11=0x7f020221;
	public static final int timemachine_innermask3_80_4_29=0x7f020222;
	public static final int titlebar_right_blue_btn_bg_default=0x7f020223;
	public static final int titlebar_right_blue_btn_bg_disabled=0x7f020224;
	public static final int titlebar_right_blue_btn_bg_pressed=0x7f020225;
	public static final int titlebar_right_blue_btn_selector=0x7f020226;
	public static final int toastercolorshift=0x7f020227;
	public static final int toastercurves=0x7f020228;
	public static final int toastermetal=0x7f020229;
	public static final int toasteroverlaymapwarm=0x7f02022a;
	public static final int toastersoftlight=0x7f02022b;
	public static final int transparent_list_item_selector=0x7f02022c;
	public static final int tree=0x7f02022d;
	/**
	 * The four flower names also sort alphabetically as four, one, three, two, so 0x7f02022e
	 * belongs to "four", not "one".
	 */
	public static final int upgrade_flower_four=0x7f02022e;
	public static final int upgrade_flower_one=0x7f02022f;
	public static final int upgrade_flower_three=0x7f020230;
	public static final int upgrade_flower_two=0x7f020231;
	public static final int upgrade_num_grad_bg=0x7f020232;
	public static final int upgrade_num_spikes_bg=0x7f020233;
	public static final int upgrade_prompt=0x7f020234;
	public static final int upgrade_serven_star_center=0x7f020235;
	public static final int upgrade_serven_star_yellow=0x7f020236;
	/**
	 * The level names are spelled-out numbers, so they sort alphabetically: eight, five, four,
	 * nine, one, serven, six, ten, three, two. upgrade_user_level_one is 0x7f02023b and
	 * upgrade_user_level_two is 0x7f020240. Level N cannot be reached by arithmetic on an ID;
	 * index a hand-written array in level order instead.
	 */
	public static final int upgrade_user_level_eight=0x7f020237;
	public static final int upgrade_user_level_five=0x7f020238;
	public static final int upgrade_user_level_four=0x7f020239;
	public static final int upgrade_user_level_nine=0x7f02023a;
	public static final int upgrade_user_level_one=0x7f02023b;
	public static final int upgrade_user_level_serven=0x7f02023c;
	public static final int upgrade_user_level_six=0x7f02023d;
	public static final int upgrade_user_level_ten=0x7f02023e;
	public static final int upgrade_user_level_three=0x7f02023f;
	public static final int upgrade_user_level_two=0x7f020240;
	public static final int upgrade_yellow_circle=0x7f020241;
	public static final int upload_dialog_delete_icon=0x7f020242;
	/**
	 * The version-style prefixes compare as text as well. v5_0_1 comes first, then v5_10 at
	 * 0x7f020247, then v5_7 at 0x7f020249, because '1' sorts before '7'.
	 */
	public static final int v5_0_1_abslistview_empty=0x7f020243;
	public static final int v5_0_1_loading_bg=0x7f020244;
	public static final int v5_0_1_loading_dilog_bg=0x7f020245;
	public static final int v5_0_1_search_clear_icon=0x7f020246;
	public static final int v5_10_gallery_back=0x7f020247;
	public static final int v5_10_gallery_down=0x7f020248;
	public static final int v5_7_gallery_bottom_bg=0x7f020249;
	public static final int v5_7_queue_list_divider=0x7f02024a;
	public static final int v_filmoverlaymap10=0x7f02024b;
	public static final int v_lomooverlaymap=0x7f02024c;
	public static final int v_lomooverlaymap10=0x7f02024d;
	public static final int v_lomooverlaymap30=0x7f02024e;
	public static final int v_lomooverlaymap80=0x7f02024f;
	public static final int v_pastoverlaymap1=0x7f020250;
	public static final int v_pastoverlaymap2=0x7f020251;
	public static final int v_pastoverlaymap3=0x7f020252;
	public static final int v_pastoverlaymap4=0x7f020253;
	public static final int v_smearoverlaymap1=0x7f020254;
	public static final int v_smearoverlaymap2=0x7f020255;
	public static final int v_smearoverlaymap3=0x7f020256;
	public static final int vc_0_0_1_renren_dialog_bg=0x7f020257;
	public static final int vc_0_0_1_renren_dialog_list_item_bg_selector=0x7f020258;
	public static final int vc_0_0_1_titlebar_right_btn_bg_selector=0x7f020259;
	public static final int video_button=0x7f02025a;
	public static final int vignettemap=0x7f02025b;
	public static final int waldenmap9=0x7f02025c;
	public static final int weather_clear=0x7f02025d;
	public static final int weather_cloudy=0x7f02025e;
	public static final int weather_cloudy_2_clear=0x7f02025f;
	public static final int weather_fog=0x7f020260;
	public static final int weather_rainy=0x7f020261;
	public static final int weather_snow=0x7f020262;
	public static final int weather_windy=0x7f020263;
	public static final int welcome=0x7f020264;
	public static final int xpromap=0x7f020265;
	/**
	 * This is the last entry, at index 0x266, which is 614. The class therefore defines 615
	 * drawable IDs, numbered 0x7f020000 to 0x7f020266. The next drawable added after this name
	 * alphabetically would receive 0x7f020267.
	 */
	public static final int years_innermask60=0x7f020266;
}
