package com.meltavex.photo.android;

/**
 * The values are Android resource IDs, laid out as 0xPPTTEEEE: a package byte, a type byte, then a
 * 16-bit entry index. Every constant here starts with 0x7F0A, so entries differ only in the low 16
 * bits. For example, gridview is 2131361792 = 0x7F0A0000 (entry 0), and close is 2131362369 =
 * 0x7F0A0241 (entry 577). The fields are static final int constants, so Java copies each value
 * into every class that reads it when that class is built. A changed value only reaches those
 * classes once they are rebuilt. Being compile-time constants, they can also be used directly as
 * case labels in a switch.
 */
public final class R$id
{
    /**
     * Fields are declared in name order, not value order. CropOverlayView (2131362001) comes
     * before ImageView_image (2131362000), and upper-case names sort ahead of lower-case ones.
     * Code must not walk from one ID to the next by adding 1, and must not assume the values rise
     * down the file.
     */
    public static final int CropOverlayView = 2131362001;
    /**
     * All values are positive and nonzero, since 0x7F in the top byte keeps them below
     * Integer.MAX_VALUE. So 0, and -1 as View.NO_ID, can mark "no ID" without clashing with any
     * constant here.
     */
    public static final int ImageView_image = 2131362000;
    public static final int album_cover = 2131362171;
    public static final int album_list_divider = 2131362049;
    public static final int album_name_tv = 2131362047;
    public static final int always = 2131361843;
    public static final int alwaysScroll = 2131361820;
    public static final int anyRtl = 2131361853;
    public static final int auto = 2131361840;
    public static final int auto_refresh_progress = 2131362351;
    /**
     * back (2131362368) and back_btn (2131362167) are separate IDs with no numeric relation. Code
     * that handles both must test for each one.
     */
    public static final int back = 2131362368;
    public static final int back_btn = 2131362167;
    public static final int banner_point_gp = 2131361901;
    public static final int beauty_progress_text = 2131362069;
    public static final int both = 2131361811;
    public static final int bottom_index_layout = 2131362019;
    public static final int bottombar = 2131361890;
    public static final int bottombar_icon = 2131361892;
    public static final int bottombar_text = 2131361891;
    /**
     * button1 and button2 are consecutive (2131362002, 2131362003), but the file holds no rule
     * that keeps them so.
     */
    public static final int button1 = 2131362002;
    public static final int button2 = 2131362003;
    public static final int buttons_layout = 2131362361;
    public static final int camera_back_btn = 2131362221;
    public static final int camera_cover_layout = 2131362208;
    public static final int camera_custom_preview = 2131362205;
    public static final int camera_filter_item_name = 2131361904;
    public static final int camera_filter_listview = 2131362210;
    public static final int camera_focus_inner = 2131362232;
    public static final int camera_focus_layout = 2131362231;
    public static final int camera_focus_outer = 2131362233;
    public static final int camera_grid_cover = 2131362209;
    public static final int camera_iv = 2131361869;
    public static final int camera_preview = 2131362206;
    public static final int camera_setting_dark = 2131362218;
    public static final int camera_setting_face_gaussian_blur = 2131362214;
    public static final int camera_setting_flash = 2131362215;
    public static final int camera_setting_grid = 2131362217;
    public static final int camera_setting_ratio = 2131362216;
    public static final int camera_setting_switch = 2131362219;
    public static final int camera_settings = 2131362213;
    public static final int camera_shutter_bottom_view = 2131362212;
    public static final int camera_shutter_top_view = 2131362211;
    /**
     * cancel_logout (2131361909) and cancle_logout (2131362278) are two unrelated IDs. A lookup
     * with one of them never returns the view that carries the other, so the exact name used at
     * each call site matters.
     */
    public static final int cancel_logout = 2131361909;
    public static final int cancle_logout = 2131362278;
    public static final int card_detail = 2131361935;
    public static final int card_detail_background = 2131361936;
    public static final int card_detail_btn_layout = 2131361948;
    public static final int card_detail_discribe_1 = 2131361944;
    public static final int card_detail_discribe_2 = 2131361946;
    public static final int card_detail_layout = 2131361934;
    public static final int card_detail_pic = 2131361938;
    public static final int card_detail_share = 2131361958;
    public static final int card_detail_star = 2131361937;
    public static final int card_detail_stickers = 2131361940;
    public static final int card_detail_stickers_1 = 2131361941;
    public static final int card_detail_stickers_2 = 2131361942;
    public static final int card_detail_title = 2131361939;
    public static final int card_detail_title_1 = 2131361943;
    public static final int card_detail_title_2 = 2131361945;
    public static final int card_detail_use = 2131361959;
    public static final int card_discribe_1 = 2131361914;
    public static final int card_discribe_2 = 2131361919;
    public static final int card_get_new_stamp = 2131361969;
    /**
     * The digit in these names does not follow the numeric order. card_get_new_star_1 is
     * 2131361971, star_2 is 2131361970 and star_3 is 2131361972. Look up each star by its own
     * constant, never as an offset from star_1.
     */
    public static final int card_get_new_star_1 = 2131361971;
    public static final int card_get_new_star_2 = 2131361970;
    public static final int card_get_new_star_3 = 2131361972;
    public static final int card_layout = 2131361910;
    public static final int card_layout_1 = 2131361911;
    public static final int card_layout_2 = 2131361916;
    public static final int card_lock_1 = 2131361915;
    public static final int card_lock_2 = 2131361920;
    public static final int card_picture_1 = 2131361912;
    public static final int card_picture_2 = 2131361917;
    public static final int card_share_layout = 2131361947;
    public static final int card_share_layout_with_stickers = 2131361953;
    /**
     * The share IDs are grouped by target, pengyouquan, weixin, qzone, weibo, at 2131361949 to
     * 2131361952. Their with_stickers counterparts, at 2131361954 to 2131361957, keep that same
     * target order. That order is still not alphabetical, so treat each ID on its own.
     */
    public static final int card_share_pengyouquan = 2131361949;
    public static final int card_share_pengyouquan_with_stickers = 2131361954;
    public static final int card_share_qzone = 2131361951;
    public static final int card_share_qzone_with_stickers = 2131361956;
    public static final int card_share_weibo = 2131361952;
    public static final int card_share_weibo_with_stickers = 2131361957;
    /**
     * card_share_weixin (2131361950) and card_share_weixin_with_stickers (2131361955) are distinct
     * IDs, as are the other plain and _with_stickers pairs. A findViewById for one of them returns
     * null in a hierarchy that only holds the other.
     */
    public static final int card_share_weixin = 2131361950;
    public static final int card_share_weixin_with_stickers = 2131361955;
    public static final int card_title_1 = 2131361913;
    public static final int card_title_2 = 2131361918;
    public static final int card_unlogin_layout = 2131361924;
    public static final int center = 2131361855;
    /**
     * close holds the highest value in the class, 0x7F0A0241. Every ID here falls between
     * 2131361792 and 2131362369 inclusive.
     */
    public static final int close = 2131362369;
    public static final int close_iv = 2131362084;
    public static final int close_upload_btn = 2131362284;
    /**
     * confim_logout (2131361908) sits directly below cancel_logout (2131361909) in value. The
     * adjacency is only a fact of the current numbering, not a rule callers may rely on.
     */
    public static final int confim_logout = 2131361908;
    public static final int content_container_view = 2131361903;
    public static final int content_ll = 2131362034;
    public static final int content_tv = 2131362080;
    public static final int cover_left = 2131361982;
    public static final int cover_right = 2131361987;
    public static final int cover_view1 = 2131362324;
    public static final int cover_view2 = 2131362326;
    public static final int crop_bottom_layout = 2131362323;
    public static final int crop_cancel = 2131362327;
    public static final int crop_circle = 2131362325;
    public static final int crop_commit = 2131362328;
    public static final int crop_image_view = 2131362143;
    public static final int crop_preview = 2131362322;
    /**
     * The crop ratio values run 1_1 (2131362151), 4_3 (2131362152), 3_4 (2131362153), 16_9
     * (2131362154), 9_16 (2131362155). This differs from the order the names appear in the file.
     * Code that maps a ratio button to a width and height must compare against each constant
     * separately, not index into a ratio table by value minus 2131362151.
     */
    public static final int crop_ratio_16_9 = 2131362154;
    public static final int crop_ratio_1_1 = 2131362151;
    public static final int crop_ratio_3_4 = 2131362153;
    public static final int crop_ratio_4_3 = 2131362152;
    public static final int crop_ratio_9_16 = 2131362155;
    public static final int current_ip_tv = 2131362249;
    public static final int current_push_time = 2131362258;
    public static final int current_uid = 2131362257;
    public static final int dark_title_bar = 2131362053;
    public static final int dark_titlebar_left_back = 2131362054;
    public static final int dark_titlebar_left_text_btn = 2131362055;
    public static final int dark_titlebar_right_image_btn = 2131362057;
    public static final int dark_titlebar_right_text_btn = 2131362058;
    public static final int dark_titlebar_title = 2131362056;
    public static final int defaultPosition = 2131361846;
    public static final int desk_pet = 2131361866;
    public static final int desktop_gv = 2131361865;
    public static final int disabled = 2131361812;
    public static final int discover_back = 2131362022;
    public static final int discover_found = 2131362025;
    public static final int discover_found_img = 2131362030;
    public static final int discover_found_new = 2131362027;
    public static final int discover_img = 2131362028;
    public static final int discover_iv_bubble = 2131361868;
    public static final int discover_new = 2131362026;
    public static final int discover_test = 2131362024;
    public static final int discover_test_img = 2131362029;
    public static final int discover_text = 2131362023;
    public static final int discovery_img = 2131362018;
    public static final int discovery_iv = 2131361867;
    public static final int divider = 2131362300;
    public static final int diy_stamp_font_ll = 2131362031;
    public static final int diy_stamp_font_lv = 2131362032;
    public static final int down_lock_iv = 2131362042;
    public static final int down_status_fl = 2131362039;
    public static final int down_status_iv = 2131362041;
    public static final int during_login_gif = 2131361933;
    public static final int during_login_layout = 2131361932;
    public static final int edit_done_btn = 2131362103;
    public static final int element_iv = 2131362013;
    public static final int element_name_tv = 2131362017;
    public static final int empty_bottom_btn = 2131362062;
    public static final int empty_error_view = 2131362172;
    public static final int empty_image_layout = 2131362173;
    public static final int faceview = 2131362207;
    public static final int feedback_back = 2131362263;
    public static final int feedback_submit = 2131362264;
    public static final int feedback_text = 2131362265;
    public static final int feedback_text_count = 2131362266;
    public static final int filter_button = 2131362227;
    public static final int filter_button_layout = 2131362226;
    public static final int filter_name_left = 2131361983;
    public static final int filter_name_right = 2131361988;
    public static final int firstStrong = 2131361854;
    public static final int five_star_layout = 2131362312;
    public static final int fl_inner = 2131362242;
    public static final int flip = 2131361818;
    public static final int floatImageView = 2131362066;
    public static final int float_on_image = 2131362087;
    public static final int flower_dialog_rl = 2131361979;
    public static final int flower_four = 2131362321;
    public static final int flower_one = 2131362318;
    public static final int flower_three = 2131362320;
    public static final int flower_two = 2131362319;
    public static final int fragmentContainer = 2131361897;
    /**
     * The four gallery share IDs are weixin (2131361893), wxpyq (2131361894), QQZone (2131361895)
     * and weibo (2131361896) by value. Mixed-case names such as gallery_QQZone_share must be
     * written exactly as declared, since Java identifiers are case-sensitive.
     */
    public static final int gallery_QQZone_share = 2131361895;
    public static final int gallery_album_list = 2131362340;
    public static final int gallery_btn_preview_done = 2131362051;
    public static final int gallery_camera_btn = 2131362348;
    public static final int gallery_image_grid = 2131362333;
    public static final int gallery_layout = 2131362329;
    public static final int gallery_no_pic_tip1 = 2131362331;
    public static final int gallery_nopic_container = 2131362330;
    public static final int gallery_nopic_tip2 = 2131362332;
    public static final int gallery_pictures_floder_layout = 2131362335;
    public static final int gallery_pictures_floder_list = 2131362336;
    public static final int gallery_preview_count = 2131362052;
    public static final int gallery_preview_iv = 2131362334;
    public static final int gallery_weibo_share = 2131361896;
    public static final int gallery_weixin_share = 2131361893;
    public static final int gallery_wxpyq_share = 2131361894;
    public static final int get_newcard_flower_dialog_bg = 2131361962;
    public static final int get_newcard_flower_dialog_bigstar = 2131361963;
    public static final int get_newcard_flower_dialog_iv = 2131361964;
    public static final int get_newcard_flower_dialog_sticker1 = 2131361967;
    public static final int get_newcard_flower_dialog_sticker2 = 2131361968;
    public static final int get_newcard_flower_dialog_title = 2131361965;
    public static final int get_newcard_flower_dialog_title_tv = 2131361966;
    public static final int gone = 2131361831;
    public static final int graduate_title = 2131361996;
    public static final int graduate_title_left_back = 2131361997;
    public static final int graduate_title_middle_text = 2131361998;
    public static final int gravity = 2131361856;
    /**
     * gridview holds the lowest value in the class, 0x7F0A0000, the first entry index.
     */
    public static final int gridview = 2131361792;
    public static final int group_count_tv = 2131362287;
    public static final int group_cover = 2131362116;
    public static final int group_iv = 2131362036;
    public static final int group_iv_lock = 2131362295;
    public static final int group_name_tv = 2131362286;
    public static final int group_stamp_ic = 2131362115;
    public static final int group_stamp_iv = 2131362114;
    public static final int hardware = 2131361849;
    public static final int high = 2131361841;
    public static final int home_logo = 2131361864;
    public static final int home_top_decor = 2131361863;
    public static final int horizontal = 2131361834;
    public static final int icon = 2131362174;
    public static final int id_stickynavlayout = 2131361900;
    public static final int id_stickynavlayout_indicator = 2131361797;
    public static final int id_stickynavlayout_innerscrollview = 2131361798;
    public static final int id_stickynavlayout_topview = 2131361795;
    public static final int id_stickynavlayout_viewpager = 2131361796;
    public static final int ifContentScrolls = 2131361844;
    public static final int iknow_pop = 2131361872;
    public static final int iknow_pop_button = 2131361879;
    public static final int iknow_pop_hrope = 2131361875;
    public static final int iknow_pop_img = 2131361876;
    public static final int iknow_pop_layout = 2131361874;
    public static final int iknow_pop_message = 2131361878;
    public static final int iknow_pop_title = 2131361877;
    public static final int iknow_pop_vrope = 2131361873;
    public static final int image_bg_layout = 2131362235;
    public static final int image_layout = 2131362064;
    public static final int image_origin_preview = 2131362065;
    public static final int image_outframe = 2131362086;
    public static final int image_preview_progress = 2131362070;
    public static final int image_root_layout = 2131362063;
    public static final int image_view = 2131362163;
    public static final int img_left = 2131361981;
    public static final int img_ll = 2131362289;
    public static final int img_right = 2131361986;
    public static final int inherit = 2131361851;
    public static final int input_fl = 2131362085;
    public static final int insideInset = 2131361836;
    public static final int insideOverlay = 2131361837;
    public static final int invisible = 2131361832;
    public static final int ipMC1 = 2131362250;
    public static final int ipMC2 = 2131362251;
    public static final int ipMC3 = 2131362252;
    public static final int itemCheckBox = 2131362347;
    public static final int item_image = 2131362059;
    public static final int iv = 2131362301;
    public static final int iv1 = 2131362290;
    public static final int iv2 = 2131362291;
    public static final int iv3 = 2131362292;
    public static final int iv4 = 2131362293;
    public static final int iv_layout = 2131362288;
    public static final int layout_center = 2131361961;
    public static final int layout_left = 2131361980;
    public static final int layout_right = 2131361985;
    public static final int left = 2131361847;
    public static final int left_btn = 2131362082;
    public static final int left_iv = 2131361898;
    public static final int levelup_introduction_close_btn = 2131362200;
    public static final int limited_download = 2131362081;
    public static final int load_progressbar = 2131362061;
    public static final int loading_progress_bar = 2131361999;
    public static final int locale = 2131361852;
    public static final int logout_text = 2131361907;
    public static final int low = 2131361842;
    public static final int ltr = 2131361825;
    public static final int main_rl = 2131361960;
    public static final int manualOnly = 2131361813;
    public static final int mengceng_layout = 2131362294;
    public static final int menu_list_item = 2131362366;
    public static final int menu_text = 2131362367;
    public static final int middle_tv = 2131361899;
    public static final int multipleChoice = 2131361827;
    public static final int multipleChoiceModal = 2131361828;
    public static final int my_card_back = 2131361922;
    public static final int mycard_achievement_layout = 2131361923;
    public static final int mycard_title_bar = 2131361921;
    public static final int name_tv = 2131362297;
    public static final int never = 2131361845;
    public static final int new_fliter_red_bubble = 2131362098;
    public static final int no = 2131361861;
    public static final int no_content_container = 2131362341;
    public static final int none = 2131361829;
    public static final int normal = 2131361821;
    public static final int normal_content_main_layout = 2131362035;
    public static final int num_grad_bg = 2131362304;
    public static final int num_img = 2131362309;
    public static final int num_spikes_bg = 2131362305;
    public static final int num_txt = 2131362310;
    public static final int num_yellow_circle_bg = 2131362308;
    public static final int off = 2131361822;
    public static final int often_cover = 2131362121;
    public static final int on = 2131361823;
    public static final int onTouch = 2131361824;
    public static final int outsideInset = 2131361838;
    public static final int outsideOverlay = 2131361839;
    public static final int pet_story = 2131361973;
    public static final int pet_story_description = 2131361974;
    public static final int photo_beauty_big_eye_btn = 2131362077;
    public static final int photo_beauty_dermabrasion_btn = 2131362076;
    public static final int photo_beauty_edit_seekbar = 2131362071;
    public static final int photo_beauty_eye_bright_btn = 2131362078;
    public static final int photo_beauty_face_thin_btn = 2131362074;
    public static final int photo_beauty_onekey_btn = 2131362073;
    public static final int photo_beauty_tab_layout = 2131362072;
    public static final int photo_beauty_white_btn = 2131362075;
    public static final int photo_count_tv = 2131362048;
    public static final int photo_edit_beauty_tab = 2131362099;
    public static final int photo_edit_filter_tab = 2131362097;
    public static final int photo_edit_smear_tab = 2131362100;
    public static final int photo_edit_stamp_child_image = 2131362124;
    public static final int photo_edit_stamp_tab = 2131362096;
    public static final int photo_edit_tab_layout = 2131362094;
    public static final int photo_edit_thumb_add = 2131362128;
    public static final int photo_edit_thumb_back = 2131362131;
    public static final int photo_edit_thumb_delete = 2131362129;
    public static final int photo_edit_thumb_image = 2131362125;
    public static final int photo_edit_thumb_layout = 2131362130;
    public static final int photo_edit_thumb_list_view = 2131362132;
    public static final int photo_edit_thumb_next = 2131362133;
    public static final int photo_edit_thumb_selected = 2131362126;
    public static final int photo_edit_tool_tab = 2131362095;
    public static final int photo_filter_horizon_listview = 2131362091;
    public static final int photo_filter_img_list_item = 2131362234;
    public static final int photo_filter_img_list_item_background = 2131362239;
    public static final int photo_filter_img_list_item_vip = 2131362240;
    public static final int photo_filter_img_list_layout = 2131362238;
    public static final int photo_filter_img_random = 2131362236;
    public static final int photo_filter_seekbar_icon_list_item = 2131362241;
    public static final int photo_filter_text_list_item = 2131362237;
    public static final int photo_list_item_layout = 2131362201;
    public static final int photo_stamp_child_listview = 2131362089;
    public static final int photo_third_login_dialog_cancle = 2131362142;
    public static final int photo_third_login_dialog_content_tv = 2131362137;
    public static final int photo_third_login_dialog_tishi_tv = 2131362138;
    public static final int photo_third_login_dialog_title_tv = 2131362136;
    public static final int photo_third_login_dialog_top_iv = 2131362135;
    public static final int photo_third_login_qq_btn = 2131362139;
    public static final int photo_third_login_weibo_btn = 2131362141;
    public static final int photo_third_login_wx_btn = 2131362140;
    public static final int photo_tools_crop_confirm = 2131362150;
    public static final int photo_tools_crop_layout = 2131362149;
    public static final int photo_tools_params_layout = 2131362156;
    public static final int photo_tools_params_seekbar = 2131362157;
    public static final int photo_tools_rotate_layout = 2131362158;
    public static final int photo_tools_tab_brightness = 2131362146;
    public static final int photo_tools_tab_contrast = 2131362147;
    public static final int photo_tools_tab_crop = 2131362144;
    public static final int photo_tools_tab_rotate = 2131362145;
    public static final int photo_tools_tab_saturation = 2131362148;
    public static final int photographer_delete_tv = 2131362170;
    public static final int photographer_save_tv = 2131362169;
    public static final int picture_thumbnail = 2131362222;
    public static final int profile_back = 2131362194;
    public static final int profile_card_achievement = 2131362185;
    public static final int profile_continuous_login_day = 2131362184;
    public static final int profile_continuous_login_day_count = 2131362183;
    public static final int profile_continuous_login_text = 2131362182;
    public static final int profile_current_experience = 2131362188;
    public static final int profile_doubt_btn = 2131362176;
    public static final int profile_empty_photo = 2131362191;
    public static final int profile_empty_text = 2131362192;
    public static final int profile_empty_tip_layout = 2131362190;
    public static final int profile_get_more_ex_layout = 2131362198;
    public static final int profile_head_img = 2131362178;
    public static final int profile_img_layout = 2131362177;
    public static final int profile_iv = 2131361870;
    public static final int profile_level_text = 2131362180;
    public static final int profile_levelup_layout = 2131362199;
    public static final int profile_login_layout = 2131362197;
    public static final int profile_name_text = 2131362179;
    public static final int profile_progressbar = 2131362187;
    public static final int profile_progressbar_layout = 2131362186;
    public static final int profile_setting = 2131362195;
    public static final int profile_title_bar = 2131362193;
    public static final int profile_total_experience = 2131362189;
    public static final int profile_unlogin_layout = 2131362196;
    public static final int profile_upload = 2131362181;
    public static final int progress_bar_ll = 2131362060;
    public static final int progress_text = 2131362088;
    public static final int progresstip = 2131362352;
    public static final int publish_photos_show_girdview = 2131362204;
    public static final int publish_photos_show_girdview_item = 2131362202;
    public static final int publish_photos_show_relativeLayout = 2131362203;
    public static final int pullDownFromTop = 2131361814;
    public static final int pullFromEnd = 2131361815;
    public static final int pullFromStart = 2131361816;
    public static final int pullUpFromBottom = 2131361817;
    public static final int pull_refresh_expandable_list = 2131361880;
    public static final int pull_refresh_horizontalscrollview = 2131361882;
    public static final int pull_refresh_list = 2131361883;
    public static final int pull_refresh_scrollview = 2131361885;
    public static final int pull_refresh_webview = 2131361886;
    public static final int pull_refresh_webview2 = 2131361887;
    public static final int pull_to_refresh_image = 2131362243;
    public static final int pull_to_refresh_progress = 2131362244;
    public static final int pull_to_refresh_sub_text = 2131362246;
    public static final int pull_to_refresh_text = 2131362245;
    public static final int pulldown_footer_button = 2131361993;
    public static final int pulldown_footer_content = 2131362247;
    public static final int pulldown_footer_divider = 2131362248;
    public static final int pulldown_footer_layout = 2131361990;
    public static final int pulldown_footer_loading = 2131361991;
    public static final int pulldown_footer_text = 2131361992;
    public static final int push_configure = 2131362277;
    public static final int push_configure_configbtn = 2131362262;
    public static final int push_configure_hour = 2131362259;
    public static final int push_configure_minute = 2131362260;
    public static final int push_configure_second = 2131362261;
    public static final int qq = 2131362009;
    public static final int renren_dialog_cancel_btn = 2131362364;
    public static final int renren_dialog_check_box = 2131362358;
    public static final int renren_dialog_check_layout = 2131362357;
    public static final int renren_dialog_check_message_view = 2131362359;
    public static final int renren_dialog_content_delete = 2131362365;
    public static final int renren_dialog_content_layout = 2131362353;
    public static final int renren_dialog_edit_text = 2131362356;
    public static final int renren_dialog_list_view = 2131362360;
    public static final int renren_dialog_message_view = 2131362355;
    public static final int renren_dialog_neutral_btn = 2131362363;
    public static final int renren_dialog_ok_btn = 2131362362;
    public static final int renren_dialog_title_view = 2131362354;
    public static final int renren_login = 2131362012;
    public static final int renren_photo_fail_view = 2131362164;
    public static final int renren_photo_loading_layout = 2131362165;
    public static final int renren_photo_progress_loading = 2131362166;
    /**
     * The five request_type_ IDs lie in 2131361799 to 2131361803, but their order by value is
     * photo_upload, status_set, status_forward, share, share_link. This does not match their
     * alphabetical order in the file.
     */
    public static final int request_type_photo_upload = 2131361799;
    public static final int request_type_share = 2131361802;
    public static final int request_type_share_link = 2131361803;
    public static final int request_type_status_forward = 2131361801;
    public static final int request_type_status_set = 2131361800;
    public static final int result_photo = 2131361888;
    public static final int right = 2131361848;
    public static final int right_btn = 2131362083;
    public static final int right_down_pic = 2131362015;
    public static final int right_down_pic_bg = 2131362014;
    public static final int rotate = 2131361819;
    public static final int rotate_clockwise = 2131362160;
    public static final int rotate_eastern = 2131362159;
    public static final int rotate_horizontal_mirror = 2131362161;
    public static final int rotate_vertical_mirror = 2131362162;
    public static final int rtl = 2131361826;
    public static final int save_text = 2131361889;
    public static final int save_zidingyi = 2131362256;
    public static final int scrollview = 2131361794;
    public static final int select_prompt = 2131362127;
    public static final int serven_star_center = 2131362307;
    public static final int serven_star_yellow = 2131362306;
    public static final int setting_back = 2131362268;
    public static final int setting_check_new = 2131362272;
    public static final int setting_configure = 2131362276;
    public static final int setting_current = 2131362273;
    public static final int setting_current_text = 2131362274;
    public static final int setting_feedback = 2131362271;
    public static final int setting_item = 2131362270;
    public static final int setting_layout = 2131362269;
    public static final int setting_logout_btn = 2131362275;
    public static final int setting_logout_popup = 2131361906;
    public static final int setting_logout_relativelayout = 2131361905;
    public static final int setting_title_bar = 2131362267;
    public static final int setting_upload_layout = 2131362279;
    public static final int shadowImage = 2131362346;
    public static final int share_btn = 2131361977;
    public static final int share_to_qzone = 2131362004;
    public static final int share_to_weibo = 2131362005;
    public static final int share_to_weixin = 2131362006;
    public static final int share_to_weixin_pengyouquan = 2131362007;
    public static final int singleChoice = 2131361830;
    public static final int single_stamp_ic = 2131362123;
    public static final int single_stamp_iv = 2131362122;
    public static final int single_stamp_lock = 2131362302;
    public static final int smallFloatImageViewLeft = 2131362067;
    public static final int smallFloatImageViewRight = 2131362068;
    public static final int smear_back_view = 2131362106;
    public static final int smear_eraser_view = 2131362108;
    public static final int smear_layout = 2131362104;
    public static final int smear_mosaic_pen_view = 2131362111;
    public static final int smear_oil_pen_view = 2131362109;
    public static final int smear_recover_view = 2131362105;
    public static final int smear_seekbar = 2131362107;
    public static final int smear_space_pen_view = 2131362113;
    public static final int smear_splash_pen_view = 2131362110;
    public static final int smear_strawberry_pen_view = 2131362112;
    public static final int snow_view = 2131361871;
    public static final int software = 2131361850;
    public static final int stamp_edit_ll = 2131362101;
    public static final int stamp_et = 2131362102;
    public static final int stamp_group_gv = 2131362043;
    public static final int stamp_group_view = 2131362046;
    public static final int stamp_gv = 2131361881;
    public static final int stamp_lib_big_ll = 2131362120;
    public static final int stamp_lib_rl = 2131362118;
    public static final int stamp_lib_small_ll = 2131362119;
    public static final int stamp_list = 2131362093;
    public static final int stamp_list_fl = 2131362092;
    public static final int stamp_more = 2131362117;
    public static final int stamp_name = 2131362299;
    public static final int stamp_shop_new_icon = 2131362016;
    public static final int star_low_left = 2131362316;
    public static final int star_low_right = 2131362317;
    public static final int star_up_left = 2131362313;
    public static final int star_up_middle = 2131362315;
    public static final int star_up_right = 2131362314;
    public static final int status_bar = 2131361902;
    public static final int summary_tv = 2131362038;
    public static final int tab_ll = 2131362296;
    /**
     * The tag_ IDs run resend (2131361804), delete (2131361805), upload (2131361806), share
     * (2131361807) by value. Any lookup keyed on them must use the named constant rather than a
     * position.
     */
    public static final int tag_delete_btn = 2131361805;
    public static final int tag_resend_btn = 2131361804;
    public static final int tag_share_btn = 2131361807;
    public static final int tag_upload_btn = 2131361806;
    public static final int take_cancel_btn = 2131362229;
    public static final int take_confirm_btn = 2131362230;
    public static final int take_confirm_layout = 2131362228;
    public static final int take_picture_button = 2131362223;
    public static final int take_picture_layout = 2131362220;
    public static final int test_TV = 2131362253;
    public static final int textEnd = 2131361857;
    public static final int textStart = 2131361858;
    public static final int textView1 = 2131362008;
    public static final int textview_photo_number = 2131362168;
    public static final int third_login_bg_iv = 2131362045;
    public static final int third_login_layout = 2131361928;
    public static final int third_logining_bg_layout = 2131362044;
    public static final int thrid_login_qq = 2131361929;
    public static final int thrid_login_weibo = 2131361931;
    public static final int thrid_login_weixin = 2131361930;
    public static final int thumbImage = 2131362342;
    public static final int thumb_image_video_bottom_mask = 2131362343;
    public static final int thumb_image_video_duration = 2131362345;
    public static final int thumb_image_video_mask = 2131362344;
    public static final int thumbnail = 2131362298;
    public static final int tip = 2131362175;
    public static final int title_bar = 2131361995;
    public static final int title_left_iv = 2131362337;
    public static final int title_middle_tv = 2131362338;
    public static final int title_right_view = 2131362050;
    public static final int title_tv = 2131362037;
    public static final int titlebar = 2131362339;
    public static final int top_iv = 2131362079;
    public static final int transparent_bg = 2131362033;
    public static final int tv_layout = 2131362285;
    public static final int two_listview_layout = 2131362090;
    public static final int tx_layout = 2131362134;
    /**
     * type_sound_request (2131361808), type_other_request (2131361809) and type_video_task
     * (2131361810) follow the tag_ IDs by value, in an order unlike their declaration order.
     */
    public static final int type_other_request = 2131361809;
    public static final int type_sound_request = 2131361808;
    public static final int type_video_task = 2131361810;
    public static final int unlock_condition = 2131361975;
    public static final int unlock_condition_description = 2131361976;
    public static final int unlogin_head_img = 2131361925;
    public static final int unlogin_text_1 = 2131361926;
    public static final int unlogin_text_2 = 2131361927;
    public static final int updrage_dialog_main = 2131362303;
    public static final int upgrade_prompt = 2131362311;
    public static final int upload_btn = 2131362283;
    public static final int upload_content = 2131362282;
    public static final int upload_popup = 2131362280;
    public static final int uplpad_title = 2131362281;
    public static final int use_tv = 2131362040;
    public static final int user_stamp_btn = 2131361978;
    public static final int vc_0_0_1_newsfeed_refresh_progress = 2131362349;
    public static final int vc_0_0_1_newsfeed_tips = 2131362350;
    public static final int vertical = 2131361835;
    public static final int video_button = 2131362225;
    public static final int video_button_layout = 2131362224;
    public static final int viewEnd = 2131361859;
    public static final int viewGroup = 2131362020;
    public static final int viewStart = 2131361860;
    public static final int view_pager = 2131362021;
    public static final int vip_left = 2131361984;
    public static final int vip_right = 2131361989;
    public static final int visible = 2131361833;
    public static final int vp_list = 2131361884;
    public static final int web_root = 2131361994;
    public static final int webview = 2131361793;
    public static final int weibo_login = 2131362010;
    public static final int weixin_login = 2131362011;
    public static final int xian_shang = 2131362254;
    public static final int yes = 2131361862;
    public static final int zi_ding_yi = 2131362255;
    
    /**
     * The class holds only static constants, so an instance carries no state and adds nothing to
     * an ID lookup.
     */
    public R$id()
    {
    }
}
