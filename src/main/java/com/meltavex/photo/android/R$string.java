package com.meltavex.photo.android;

/**
 * Resource IDs for string entries, in the usual Android packed layout: high byte package 0x7F,
 * next byte resource type (0x07 here), low 16 bits the entry index. Each field is a public static
 * final int, so javac inlines the value into every class that reads it. Changing a number here
 * without recompiling those classes leaves them resolving the old entry. The same inlining is what
 * lets these fields serve as switch case labels.
 */
public final class R$string {
    /**
     * Fields are sorted by name, not by ID, so neighbouring lines are not neighbouring entries.
     * Entry index is value minus 2131165184 (0x7F070000). For example, 2131165715 - 2131165184 =
     * 531 (0x213).
     */
    public static final int BaseWebViewFragment_java_1 = 2131165715;
    /**
     * The four ChatListAdapter IDs run 2131165621..2131165624 in suffix order. The suffix is a
     * label, not an offset: _5 sits at 2131165624, directly after _3.
     */
    public static final int ChatListAdapter_java_1 = 2131165621;
    public static final int ChatListAdapter_java_2 = 2131165622;
    public static final int ChatListAdapter_java_3 = 2131165623;
    public static final int ChatListAdapter_java_5 = 2131165624;
    /**
     * Names sort as text, so _10 appears before _2. In ID order the group runs contiguously from
     * 2131165462 (_1) to 2131165495 (_36), following the numeric suffix. The ID cannot be computed
     * from the suffix. _31 is 2131165490, only 28 above _1.
     */
    public static final int DateFormat_java_1 = 2131165462;
    public static final int DateFormat_java_10 = 2131165470;
    public static final int DateFormat_java_11 = 2131165471;
    public static final int DateFormat_java_12 = 2131165472;
    public static final int DateFormat_java_13 = 2131165473;
    public static final int DateFormat_java_14 = 2131165474;
    public static final int DateFormat_java_15 = 2131165475;
    public static final int DateFormat_java_16 = 2131165476;
    public static final int DateFormat_java_17 = 2131165477;
    public static final int DateFormat_java_18 = 2131165478;
    public static final int DateFormat_java_19 = 2131165479;
    public static final int DateFormat_java_2 = 2131165463;
    public static final int DateFormat_java_20 = 2131165480;
    public static final int DateFormat_java_21 = 2131165481;
    public static final int DateFormat_java_22 = 2131165482;
    public static final int DateFormat_java_23 = 2131165483;
    public static final int DateFormat_java_24 = 2131165484;
    public static final int DateFormat_java_25 = 2131165485;
    public static final int DateFormat_java_26 = 2131165486;
    public static final int DateFormat_java_27 = 2131165487;
    public static final int DateFormat_java_28 = 2131165488;
    public static final int DateFormat_java_29 = 2131165489;
    public static final int DateFormat_java_3 = 2131165464;
    /**
     * This entry directly follows _29 (2131165489), so code that steps through the range by adding
     * 1 to an ID moves from _29 to _31.
     */
    public static final int DateFormat_java_31 = 2131165490;
    public static final int DateFormat_java_32 = 2131165491;
    public static final int DateFormat_java_33 = 2131165492;
    public static final int DateFormat_java_34 = 2131165493;
    public static final int DateFormat_java_35 = 2131165494;
    public static final int DateFormat_java_36 = 2131165495;
    public static final int DateFormat_java_4 = 2131165465;
    public static final int DateFormat_java_6 = 2131165466;
    public static final int DateFormat_java_7 = 2131165467;
    public static final int DateFormat_java_8 = 2131165468;
    public static final int DateFormat_java_9 = 2131165469;
    /**
     * Day_java_1.._31 occupy 31 consecutive IDs, 2131165508..2131165538. Day_java_n is therefore
     * 2131165507 + n, e.g. n = 15 gives 2131165522. The block starts one past Month_java_12
     * (2131165507).
     */
    public static final int Day_java_1 = 2131165508;
    public static final int Day_java_10 = 2131165517;
    public static final int Day_java_11 = 2131165518;
    public static final int Day_java_12 = 2131165519;
    public static final int Day_java_13 = 2131165520;
    public static final int Day_java_14 = 2131165521;
    public static final int Day_java_15 = 2131165522;
    public static final int Day_java_16 = 2131165523;
    public static final int Day_java_17 = 2131165524;
    public static final int Day_java_18 = 2131165525;
    public static final int Day_java_19 = 2131165526;
    public static final int Day_java_2 = 2131165509;
    public static final int Day_java_20 = 2131165527;
    public static final int Day_java_21 = 2131165528;
    public static final int Day_java_22 = 2131165529;
    public static final int Day_java_23 = 2131165530;
    public static final int Day_java_24 = 2131165531;
    public static final int Day_java_25 = 2131165532;
    public static final int Day_java_26 = 2131165533;
    public static final int Day_java_27 = 2131165534;
    public static final int Day_java_28 = 2131165535;
    public static final int Day_java_29 = 2131165536;
    public static final int Day_java_3 = 2131165510;
    public static final int Day_java_30 = 2131165537;
    public static final int Day_java_31 = 2131165538;
    public static final int Day_java_4 = 2131165511;
    public static final int Day_java_5 = 2131165512;
    public static final int Day_java_6 = 2131165513;
    public static final int Day_java_7 = 2131165514;
    public static final int Day_java_8 = 2131165515;
    public static final int Day_java_9 = 2131165516;
    /**
     * The three HttpProviderWrapper IDs (2131165459..2131165461) sit directly below
     * DateFormat_java_1 (2131165462). Offsetting past either end of one group lands in the other
     * group rather than failing.
     */
    public static final int HttpProviderWrapper_java_1 = 2131165459;
    public static final int HttpProviderWrapper_java_2 = 2131165460;
    public static final int HttpProviderWrapper_java_3 = 2131165461;
    /**
     * Month_java_1.._12 occupy 12 consecutive IDs, 2131165496..2131165507. Month_java_n is
     * therefore 2131165495 + n, e.g. n = 12 gives 2131165507. Text sorting places _10, _11 and _12
     * between _1 and _2.
     */
    public static final int Month_java_1 = 2131165496;
    public static final int Month_java_10 = 2131165505;
    public static final int Month_java_11 = 2131165506;
    public static final int Month_java_12 = 2131165507;
    public static final int Month_java_2 = 2131165497;
    public static final int Month_java_3 = 2131165498;
    public static final int Month_java_4 = 2131165499;
    public static final int Month_java_5 = 2131165500;
    public static final int Month_java_6 = 2131165501;
    public static final int Month_java_7 = 2131165502;
    public static final int Month_java_8 = 2131165503;
    public static final int Month_java_9 = 2131165504;
    public static final int UploadPhotoEdit_java_5 = 2131165542;
    public static final int account_be_banned = 2131165356;
    public static final int action_log_in = 2131165578;
    public static final int action_log_out = 2131165577;
    public static final int add_friend_new_icon_show = 2131165285;
    public static final int alipay = 2131165440;
    public static final int alipay_client_inavailable = 2131165392;
    public static final int apikey = 2131165452;
    public static final int app_invite_red_point = 2131165249;
    public static final int app_name = 2131165448;
    public static final int appid = 2131165454;
    public static final int appwebview_download_file_failed = 2131165714;
    public static final int authorization_failed = 2131165717;
    public static final int baidu_location_fail = 2131165727;
    public static final int baidu_location_forbidden = 2131165726;
    public static final int baidu_location_netexception = 2131165728;
    public static final int baidutieba = 2131165437;
    public static final int baidutieba_client_inavailable = 2131165390;
    public static final int beforeNegativeButtonText = 2131165794;
    public static final int beforePositiveButtonText = 2131165793;
    public static final int birthday_stamp_body = 2131165693;
    public static final int bluetooth = 2131165427;
    public static final int bt_notify = 2131165210;
    public static final int bt_notify_dont_disturb_hour_of_end_time = 2131165219;
    public static final int bt_notify_dont_disturb_hour_of_start_time = 2131165217;
    public static final int bt_notify_dont_disturb_min_of_end_time = 2131165220;
    public static final int bt_notify_dont_disturb_min_of_start_time = 2131165218;
    public static final int bt_notify_led = 2131165214;
    public static final int bt_notify_receive = 2131165211;
    public static final int bt_notify_sleep_mode = 2131165212;
    public static final int bt_notify_sound = 2131165215;
    public static final int bt_notify_sound_uri = 2131165216;
    public static final int bt_notify_special_attention = 2131165224;
    public static final int bt_notify_vibrate = 2131165213;
    public static final int buy_vip = 2131165566;
    public static final int buy_vip_hint_for_combo = 2131165563;
    public static final int buy_vip_hint_for_filter = 2131165564;
    public static final int buy_vip_hint_for_stamp = 2131165684;
    public static final int campus_new_news_bubble = 2131165265;
    public static final int campus_new_news_count = 2131165264;
    public static final int campus_news_count = 2131165260;
    public static final int campus_news_start_nid = 2131165258;
    public static final int cancel = 2131165194;
    public static final int card_achievement_name = 2131165805;
    public static final int card_detail_confition = 2131165807;
    public static final int card_detail_discribe_name = 2131165806;
    public static final int card_detail_download_progress = 2131165809;
    public static final int card_detail_download_stickers = 2131165808;
    public static final int card_detail_user_stickers = 2131165810;
    public static final int card_net_error_tip = 2131165803;
    public static final int card_net_error_tip_content = 2131165804;
    public static final int card_unlogin_tip_content = 2131165802;
    public static final int chat_recommend_background_update_time = 2131165335;
    public static final int chat_secret_doodle_ok = 2131165596;
    public static final int checkNewVision = 2131165812;
    public static final int check_the_internet = 2131165719;
    /**
     * Lowest ID in the class: 2131165184 is exactly 0x7F070000, entry index 0. The three
     * com_sina_weibo_sdk_* entries take indices 0, 1 and 2, with _login_with_weibo_account first.
     */
    public static final int com_sina_weibo_sdk_login = 2131165185;
    public static final int com_sina_weibo_sdk_login_with_weibo_account = 2131165184;
    public static final int com_sina_weibo_sdk_logout = 2131165186;
    public static final int common_news_count = 2131165259;
    public static final int common_news_start_nid = 2131165252;
    public static final int common_no_album = 2131165646;
    public static final int common_no_blog = 2131165642;
    public static final int common_no_collection = 2131165638;
    public static final int common_no_content = 2131165644;
    public static final int common_no_group = 2131165645;
    public static final int common_no_message = 2131165643;
    public static final int common_no_network = 2131165647;
    public static final int common_no_page = 2131165641;
    public static final int common_no_pics = 2131165637;
    public static final int common_no_share = 2131165640;
    public static final int common_no_status = 2131165639;
    public static final int computer_to_phone_game = 2131165250;
    public static final int computer_to_phone_game_message = 2131165251;
    public static final int crowd_funding_status = 2131165330;
    public static final int current_version = 2131165230;
    public static final int desktop_element_photo = 2131165696;
    public static final int desktop_element_play1 = 2131165698;
    public static final int desktop_element_play2 = 2131165699;
    public static final int desktop_element_stamp = 2131165697;
    public static final int desktop_rom_memory_too_big = 2131165708;
    public static final int desktop_rom_memory_too_small = 2131165707;
    public static final int desktop_to_login = 2131165706;
    public static final int dialog_cancel = 2131165600;
    public static final int dialog_no_remind = 2131165607;
    public static final int dialog_positive = 2131165599;
    public static final int dialog_return_app = 2131165603;
    public static final int dialog_return_app_name = 2131165604;
    public static final int dialog_stayin_renren = 2131165602;
    public static final int dialog_title_for_ilikeyou_stamp = 2131165683;
    public static final int dialog_title_for_sinian_stamp = 2131165685;
    public static final int disk_no_space_exception = 2131165540;
    public static final int diy_changed_status = 2131165244;
    public static final int diy_stamp_font_size_desc = 2131165579;
    public static final int diy_stamp_hint = 2131165576;
    public static final int douban = 2131165408;
    public static final int dropbox = 2131165418;
    /**
     * Value 2131165205 (index 21) is separate from the six pull_to_refresh_*_label entries. Those
     * occupy indices 3..8 (2131165187..2131165192), so names sharing a prefix do not share a
     * block.
     */
    public static final int during_login_text = 2131165815;
    public static final int e_app_name = 2131165449;
    public static final int email = 2131165403;
    public static final int enter_world_home_time = 2131165322;
    /**
     * The bottom-edge variants (2131165190..2131165192) follow the top-edge ones
     * (2131165187..2131165189) in pull, release, refreshing order. The release label sorts before
     * refreshing by name but comes after pull in ID order.
     */
    public static final int error_open_url_failue = 2131165457;
    public static final int evernote = 2131165410;
    public static final int facebook = 2131165399;
    public static final int facebookmessenger = 2131165436;
    public static final int feed_dialog_cancle = 2131165625;
    public static final int feed_image_mode = 2131165235;
    public static final int feedtotalk_ab_test = 2131165241;
    public static final int filler_text = 2131165695;
    public static final int filter_guide_txt = 2131165701;
    public static final int finish = 2131165195;
    public static final int flickr = 2131165416;
    public static final int focus_info_for_without_login = 2131165338;
    public static final int foursquare = 2131165413;
    public static final int friend_birthday_count = 2131165289;
    public static final int friends_news_count = 2131165268;
    public static final int friends_news_start_nid = 2131165256;
    public static final int gallery_btn = 2131165544;
    public static final int gallery_btn_preview = 2131165545;
    public static final int gallery_btn_return = 2131165546;
    public static final int gallery_dialog_cancel_message = 2131165554;
    public static final int gallery_dialog_cancel_negative = 2131165556;
    public static final int gallery_dialog_cancel_positive = 2131165555;
    public static final int gallery_image_error = 2131165560;
    public static final int gallery_image_not_exist_error = 2131165561;
    public static final int gallery_no_date_taken = 2131165558;
    public static final int gallery_no_pic_tip1 = 2131165552;
    public static final int gallery_no_pic_tip2 = 2131165553;
    public static final int gallery_no_sd = 2131165551;
    public static final int gallery_no_sdcard = 2131165550;
    public static final int gallery_no_video_tip1 = 2131165609;
    public static final int gallery_no_video_tip2 = 2131165611;
    public static final int gallery_sd_moved = 2131165557;
    public static final int gallery_space_error = 2131165559;
    public static final int gallery_toast_please_insert_sdcard = 2131165562;
    public static final int gallery_toast_reach_max_num = 2131165547;
    public static final int gallery_upload_max_num_message = 2131165549;
    public static final int gallery_upload_max_num_title = 2131165548;
    public static final int gallery_upload_unit = 2131165705;
    public static final int gallery_video_select = 2131165608;
    public static final int game_center_count = 2131165279;
    public static final int game_center_game_enter = 2131165280;
    public static final int game_hall_effective_update_time = 2131165332;
    public static final int get_activityInfo_time = 2131165314;
    public static final int get_missedfeed_time = 2131165315;
    public static final int google_plus_client_inavailable = 2131165381;
    public static final int googleplus = 2131165412;
    public static final int group_stamp_count = 2131165584;
    public static final int group_stamp_use = 2131165583;
    public static final int gu_ti_fang_song = 2131165691;
    public static final int guideshow_cutshortvideo = 2131165305;
    public static final int guideshow_diy_emotion = 2131165299;
    public static final int guideshow_expression_download_flag = 2131165307;
    public static final int guideshow_lbsgroup_plugin = 2131165300;
    public static final int guideshow_nearbypeople_create = 2131165301;
    public static final int guideshow_newsfeed_filter = 2131165309;
    public static final int guideshow_pagebar_click = 2131165310;
    public static final int guideshow_plugin_board_flag = 2131165308;
    public static final int guideshow_publisher_picture_edit = 2131165303;
    public static final int guideshow_see_world_in_newsfeed = 2131165311;
    public static final int guideshow_see_world_in_see_the_world = 2131165312;
    public static final int guideshow_seeworld_tips = 2131165302;
    public static final int guideshow_shortvideo = 2131165304;
    public static final int guideshow_skin_manager_flag = 2131165306;
    public static final int hello = 2131165694;
    public static final int hot_selection_refresh_red_point_last_time = 2131165319;
    public static final int iknow_pop_button = 2131165712;
    public static final int iknow_pop_message1 = 2131165710;
    public static final int iknow_pop_message2 = 2131165711;
    public static final int iknow_pop_title = 2131165709;
    public static final int imageIsInvalid = 2131165588;
    public static final int imageloader_error_other = 2131165541;
    public static final int import_friends_head_new_icon_show = 2131165284;
    public static final int instagram = 2131165420;
    public static final int instagram_client_inavailable = 2131165384;
    public static final int instapager_email_or_password_incorrect = 2131165435;
    public static final int instapager_login_html = 2131165193;
    public static final int instapaper = 2131165430;
    public static final int instapaper_email = 2131165431;
    public static final int instapaper_login = 2131165433;
    public static final int instapaper_logining = 2131165434;
    public static final int instapaper_pwd = 2131165432;
    public static final int intent_donot_support = 2131165458;
    public static final int is_block_chat_stranger_message = 2131165317;
    public static final int is_contact_match_turn_on = 2131165223;
    public static final int is_contact_upload = 2131165221;
    public static final int is_first_launch = 2131165276;
    public static final int is_follow_allow_turn_on = 2131165229;
    public static final int is_game_hall_effective = 2131165331;
    public static final int is_has_upload_contact = 2131165222;
    public static final int is_load_news_alarm_exist = 2131165278;
    public static final int is_menu_list_remind = 2131165234;
    public static final int is_menu_remind = 2131165233;
    public static final int is_new_user = 2131165342;
    public static final int is_newsfeed_plan_b = 2131165344;
    public static final int is_refresh_H5 = 2131165351;
    public static final int is_show_blog_guide_mask = 2131165339;
    public static final int is_show_detail_guide_share_third = 2131165237;
    public static final int is_show_gallery_guide_mask = 2131165340;
    public static final int is_show_guide_newsfeed_menu_share_third = 2131165236;
    public static final int is_show_miui_guide = 2131165247;
    public static final int is_show_newsfeed_comment_tag_guide_mask = 2131165343;
    public static final int is_show_notification = 2131165277;
    public static final int is_show_notify_bubble = 2131165261;
    public static final int is_show_operation_notice_tip = 2131165346;
    public static final int is_show_profile_foot_guide = 2131165334;
    public static final int is_show_publisher_guide_mask = 2131165341;
    public static final int is_show_push_photo_stamp_red_bubble = 2131165349;
    public static final int is_show_user_guide = 2131165231;
    public static final int is_visitor_for_all_turn_on = 2131165228;
    public static final int jun_ya = 2131165687;
    public static final int kaixin = 2131165402;
    public static final int kakaostory = 2131165425;
    public static final int kakaostory_client_inavailable = 2131165388;
    public static final int kakaotalk = 2131165424;
    public static final int kakaotalk_client_inavailable = 2131165387;
    public static final int laiwang = 2131165438;
    public static final int laiwang_client_inavailable = 2131165391;
    public static final int laiwangmoments = 2131165439;
    public static final int lang_song = 2131165688;
    public static final int last_get_friends_birth_list = 2131165288;
    public static final int last_response_friends_birth_list_time = 2131165290;
    public static final int latest_blog_draft_string = 2131165336;
    public static final int latest_push_head_url = 2131165275;
    public static final int lbs_group_news_start_nid = 2131165257;
    public static final int li_hei = 2131165689;
    public static final int line = 2131165426;
    public static final int line_client_inavailable = 2131165386;
    public static final int linkedin = 2131165411;
    public static final int list_friends = 2131165203;
    public static final int list_view_no_permission = 2131165630;
    public static final int load_more_item_layout_1 = 2131165626;
    public static final int load_no_more_comments_item_layout_1 = 2131165627;
    public static final int load_no_more_go_to_discover = 2131165628;
    public static final int load_no_more_show_new_register_task = 2131165629;
    public static final int login_can_unlock_group_stamps = 2131165813;
    public static final int login_cancel = 2131165725;
    public static final int login_state = 2131165232;
    public static final int logininfo_gettime = 2131165313;
    public static final int logining = 2131165814;
    public static final int mall = 2131165582;
    public static final int market_code = 2131165730;
    public static final int me_bubble_control = 2131165282;
    public static final int menu_refresh = 2131165605;
    public static final int menu_return_top = 2131165606;
    public static final int message_send_failed = 2131165632;
    public static final int methods_noerror_null_response = 2131165716;
    public static final int mine_upload = 2131165702;
    public static final int mingdao = 2131165423;
    public static final int mingdao_share_content = 2131165444;
    public static final int miui_note_timestamp = 2131165248;
    public static final int multi_share = 2131165199;
    public static final int multiupload_loading = 2131165589;
    public static final int multiupload_not_enough_memory = 2131165592;
    public static final int multiupload_processing = 2131165591;
    public static final int multiupload_start_loding_thumbnail_progress = 2131165590;
    public static final int my_barcode_image_url = 2131165316;
    public static final int near_by_group_new_icon_show = 2131165286;
    public static final int near_by_new_icon_show = 2131165283;
    public static final int near_by_new_show_last_time = 2131165287;
    public static final int need_clear_rr_assistant_history = 2131165345;
    public static final int need_resume_new_task_enter_in_newsfeed = 2131165355;
    public static final int need_resume_operation_notice = 2131165348;
    public static final int need_show_tag_guide = 2131165359;
    public static final int neteasemicroblog = 2131165407;
    public static final int network_exception = 2131165456;
    public static final int network_exception_listview = 2131165539;
    public static final int network_exception_new = 2131165631;
    public static final int new_feed_count = 2131165270;
    public static final int new_feed_other_count = 2131165272;
    public static final int new_feed_photo_count = 2131165271;
    public static final int new_page_feed_count = 2131165273;
    public static final int new_register_enter_is_show = 2131165353;
    public static final int new_register_task_status = 2131165354;
    public static final int new_user_stamp_name = 2131165575;
    public static final int new_world_feed_count = 2131165274;
    public static final int news_feed_upload_photo_remind_current_time = 2131165296;
    public static final int news_feed_upload_photo_remind_is_show = 2131165297;
    public static final int news_feed_upload_photo_remind_offset = 2131165295;
    public static final int news_feed_upload_photo_url = 2131165298;
    public static final int news_min_id = 2131165253;
    public static final int newsfeed_last_image_mode = 2131165225;
    public static final int newsfeed_notify_auto_switch_tip = 2131165226;
    public static final int newsfeed_show_message_view = 2131165269;
    public static final int night_mode_status = 2131165243;
    public static final int no = 2131165594;
    public static final int no_at_friends = 2131165648;
    public static final int no_content = 2131165633;
    public static final int no_content_or_delete = 2131165636;
    public static final int no_friend_birthday_recently = 2131165634;
    public static final int no_install_wechat_client = 2131165720;
    public static final int no_more_data = 2131165731;
    public static final int no_shield_friend = 2131165635;
    public static final int notify_news_count = 2131165266;
    public static final int notify_news_max_id = 2131165254;
    public static final int notify_news_min_nid = 2131165255;
    public static final int notiy_on_profile_tab = 2131165292;
    public static final int operation_push_data = 2131165347;
    public static final int option_cancled = 2131165718;
    public static final int photo_lib_no_result = 2131165574;
    public static final int pinterest = 2131165415;
    public static final int pinterest_client_inavailable = 2131165383;
    public static final int plug_page_status = 2131165242;
    public static final int plugin_diy_status = 2131165246;
    public static final int plugin_simi_status = 2131165245;
    public static final int pocket = 2131165429;
    public static final int pref_resident_heart_time = 2131165333;
    public static final int profile_album_display = 2131165239;
    public static final int profile_empty_tip_text = 2131165704;
    public static final int profile_get_ex_text = 2131165816;
    public static final int profile_level_up = 2131165817;
    /**
     * Highest ID in the class: 2131165824 - 2131165184 = 640 (0x280). Entry indices here therefore
     * span 0..640, well inside the 16-bit entry field.
     */
    public static final int profile_levelup_continue_login_get_more_ex = 2131165824;
    public static final int profile_levelup_facial = 2131165818;
    public static final int profile_levelup_facial_text = 2131165819;
    public static final int profile_levelup_share = 2131165822;
    public static final int profile_levelup_share_text = 2131165823;
    public static final int profile_levelup_test = 2131165820;
    public static final int profile_levelup_test_text = 2131165821;
    public static final int profile_logout_tips = 2131165800;
    public static final int profile_logout_tips_content = 2131165801;
    public static final int profile_rp_button_mark = 2131165326;
    public static final int profile_tab_rp_mark = 2131165325;
    public static final int profile_title_bar_name = 2131165703;
    public static final int profile_visitor_bubble_time = 2131165318;
    public static final int pubdate = 2131165450;
    public static final int publisher_read_failed_upload = 2131165543;
    /**
     * pull_to_refresh, release_to_refresh and refreshing are 2131165205, 2131165206 and
     * 2131165207. In ID order they follow pull, release, refreshing, while the name sort scatters
     * them across the file.
     */
    public static final int pull_to_refresh = 2131165205;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131165190;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165192;
    public static final int pull_to_refresh_from_bottom_release_label = 2131165191;
    public static final int pull_to_refresh_pull_label = 2131165187;
    public static final int pull_to_refresh_refreshing_label = 2131165189;
    public static final int pull_to_refresh_release_label = 2131165188;
    public static final int push_stamp_dialog_download = 2131165571;
    public static final int qq = 2131165414;
    public static final int qq_client_inavailable = 2131165382;
    public static final int qzone = 2131165395;
    public static final int queue_activity_empty_message = 2131165776;
    public static final int queue_btn_text_generating = 2131165791;
    public static final int queue_btn_text_uploading = 2131165792;
    public static final int queue_button_delete = 2131165780;
    public static final int queue_button_resend = 2131165777;
    public static final int queue_button_reshare = 2131165778;
    public static final int queue_button_uploading = 2131165779;
    public static final int queue_dialog_del_all_message = 2131165745;
    public static final int queue_dialog_del_all_negative = 2131165747;
    public static final int queue_dialog_del_all_positive = 2131165746;
    public static final int queue_dialog_del_one_message = 2131165748;
    public static final int queue_dialog_del_one_negative = 2131165750;
    public static final int queue_dialog_del_one_positive = 2131165749;
    public static final int queue_menu_text = 2131165781;
    public static final int queue_message_collection_status_droped = 2131165764;
    public static final int queue_message_collection_status_interupt = 2131165765;
    public static final int queue_message_collection_status_sending = 2131165763;
    public static final int queue_message_collection_status_success = 2131165762;
    public static final int queue_message_droped = 2131165741;
    public static final int queue_message_failed = 2131165740;
    public static final int queue_message_group_feed_failed = 2131165782;
    public static final int queue_message_interupt = 2131165743;
    public static final int queue_message_lbs_photo_droped = 2131165742;
    public static final int queue_message_prefix_blog = 2131165752;
    public static final int queue_message_prefix_collect = 2131165757;
    public static final int queue_message_prefix_group_activity = 2131165754;
    public static final int queue_message_prefix_group_status = 2131165753;
    public static final int queue_message_prefix_group_vote = 2131165755;
    public static final int queue_message_prefix_share = 2131165756;
    public static final int queue_message_prefix_status = 2131165751;
    public static final int queue_message_send_feed_failed = 2131165744;
    /**
     * Queue entries form one block, 2131165732..2131165792, which is entry indices 548..608. Names
     * sort by prefix, so message, sound and share-type entries are interleaved here even though
     * each sub-group is contiguous by ID.
     */
    public static final int queue_message_sending = 2131165735;
    public static final int queue_message_share_failed = 2131165739;
    public static final int queue_message_share_success = 2131165738;
    public static final int queue_message_shortvideo_error_code = 2131165788;
    public static final int queue_message_shortvideo_fail = 2131165787;
    public static final int queue_message_shortvideo_generate_success = 2131165785;
    public static final int queue_message_shortvideo_generating = 2131165784;
    public static final int queue_message_shortvideo_inserted_success = 2131165790;
    public static final int queue_message_shortvideo_trancode_fail = 2131165789;
    public static final int queue_message_shortvideo_uploading = 2131165786;
    public static final int queue_message_shortvideo_wait = 2131165783;
    public static final int queue_message_status_droped = 2131165760;
    public static final int queue_message_status_interupt = 2131165761;
    public static final int queue_message_status_sending = 2131165759;
    public static final int queue_message_status_success = 2131165758;
    public static final int queue_message_success = 2131165736;
    public static final int queue_message_success_to_share = 2131165737;
    public static final int queue_message_wait = 2131165734;
    public static final int queue_share_type_message_alumb = 2131165772;
    public static final int queue_share_type_message_blog = 2131165775;
    public static final int queue_share_type_message_link = 2131165774;
    public static final int queue_share_type_message_photo = 2131165771;
    public static final int queue_share_type_message_video = 2131165773;
    public static final int queue_sound_status_droped = 2131165767;
    public static final int queue_sound_status_failed = 2131165768;
    public static final int queue_sound_status_sending = 2131165766;
    public static final int queue_sound_status_share_failed = 2131165770;
    public static final int queue_sound_status_wait = 2131165769;
    public static final int queue_title = 2131165732;
    public static final int queue_title_action = 2131165733;
    public static final int refreshing = 2131165207;
    public static final int release_to_refresh = 2131165206;
    public static final int renren = 2131165401;
    public static final int reward_news_count = 2131165267;
    public static final int reward_news_max_id = 2131165262;
    public static final int reward_news_min_id = 2131165263;
    public static final int search_stamp_once_string = 2131165337;
    public static final int secretkey = 2131165453;
    /**
     * select_a_friend (2131165209) comes directly after shake2share (2131165208), while bt_notify
     * starts the next run at 2131165210.
     */
    public static final int select_a_friend = 2131165209;
    public static final int select_one_plat_at_least = 2131165202;
    public static final int shake2share = 2131165208;
    public static final int shang_hei = 2131165690;
    public static final int share = 2131165198;
    public static final int share_bar_first_show = 2131165358;
    public static final int share_canceled = 2131165201;
    public static final int share_completed = 2131165200;
    public static final int share_failed = 2131165204;
    public static final int share_no_install_qq = 2131165724;
    public static final int share_to = 2131165197;
    public static final int share_to_baidutieba = 2131165441;
    public static final int share_to_mingdao = 2131165445;
    public static final int share_to_qq = 2131165443;
    public static final int share_to_qzone = 2131165442;
    public static final int share_to_qzone_default = 2131165446;
    public static final int share_to_third_cancle = 2131165723;
    public static final int share_to_third_data = 2131165357;
    public static final int share_to_third_fail = 2131165722;
    public static final int share_to_third_succes = 2131165721;
    public static final int sharing = 2131165196;
    public static final int shortmessage = 2131165404;
    public static final int shortvideo_sdcard_no_exit = 2131165682;
    public static final int show_birthday_header = 2131165291;
    public static final int show_hot_selection_point = 2131165320;
    public static final int show_public_account_cover = 2131165321;
    public static final int show_world_cover_new = 2131165329;
    public static final int sinaweibo = 2131165393;
    public static final int softid = 2131165451;
    public static final int sohumicroblog = 2131165405;
    public static final int sohusuishenkan = 2131165406;
    public static final int sound56_backdialogcancel = 2131165659;
    public static final int sound56_backdialogmessage = 2131165657;
    public static final int sound56_backdialogok = 2131165658;
    public static final int sound56_backdialogtitle = 2131165656;
    public static final int sound56_choosefriendcounttext = 2131165662;
    public static final int sound56_deletepic_dialongtitle = 2131165661;
    public static final int sound56_friend_showcounttext = 2131165663;
    public static final int sound56_no_local_audio = 2131165681;
    public static final int sound56_playcounttext = 2131165664;
    public static final int sound56_press_luyin = 2131165652;
    public static final int sound56_record_showinfo = 2131165668;
    public static final int sound56_record_time = 2131165667;
    public static final int sound56_recorder_fail = 2131165674;
    public static final int sound56_recorder_overtime = 2131165675;
    public static final int sound56_repress_luyin = 2131165655;
    public static final int sound56_sdcard_add_photo = 2131165677;
    public static final int sound56_sdcard_no_exit = 2131165676;
    public static final int sound56_select_local_audio = 2131165665;
    public static final int sound56_select_local_audio_title = 2131165666;
    public static final int sound56_senddialogmessage = 2131165660;
    public static final int sound56_speekrecordshort = 2131165650;
    public static final int sound56_titielname = 2131165651;
    public static final int sound56_upload_sound_notify_fail = 2131165680;
    public static final int sound56_upload_sound_notify_ing = 2131165678;
    public static final int sound56_upload_sound_notify_sucess = 2131165679;
    public static final int sound56_uploadnotify_fail = 2131165671;
    public static final int sound56_uploadnotify_ing = 2131165669;
    public static final int sound56_uploadnotify_share_fail = 2131165672;
    public static final int sound56_uploadnotify_share_success = 2131165673;
    public static final int sound56_uploadnotify_sucess = 2131165670;
    public static final int sound56_uppress_dianji_jieshluyin = 2131165654;
    public static final int sound56_uppress_songkailuyin = 2131165653;
    public static final int ssdk_recomm_app_friends_title = 2131165361;
    public static final int ssdk_recomm_click_for_more = 2131165373;
    public static final int ssdk_recomm_close = 2131165372;
    public static final int ssdk_recomm_download = 2131165362;
    public static final int ssdk_recomm_friends_sharing = 2131165364;
    public static final int ssdk_recomm_share_before_date = 2131165368;
    public static final int ssdk_recomm_share_before_hour = 2131165367;
    public static final int ssdk_recomm_share_before_minute = 2131165366;
    public static final int ssdk_recomm_share_before_second = 2131165365;
    public static final int ssdk_recomm_share_completed = 2131165375;
    public static final int ssdk_recomm_share_failed = 2131165376;
    public static final int ssdk_recomm_share_msg_link = 2131165370;
    public static final int ssdk_recomm_share_share_to_another_plats = 2131165360;
    public static final int ssdk_recomm_share_to = 2131165369;
    public static final int ssdk_recomm_today_news = 2131165371;
    public static final int ssdk_recomm_view_count = 2131165363;
    public static final int ssdk_recomm_webpage_def_title = 2131165374;
    public static final int stamp_count_limited_text = 2131165597;
    public static final int stamp_date = 2131165692;
    public static final int stamp_lib = 2131165569;
    public static final int stamp_lib_empty = 2131165570;
    public static final int stamp_lib_more_stamp = 2131165572;
    public static final int stamp_lib_my_tab_new = 2131165581;
    public static final int stamp_lib_my_tab_often = 2131165580;
    public static final int stamp_lib_no_result = 2131165573;
    public static final int stamp_mall = 2131165700;
    public static final int stamp_push_data = 2131165350;
    public static final int status_downloaded = 2131165587;
    public static final int status_undownloaded = 2131165586;
    public static final int sure_to_delete = 2131165811;
    public static final int tabhost_item_N_type = 2131165240;
    public static final int tencentweibo = 2131165394;
    public static final int try_once = 2131165565;
    public static final int tumblr = 2131165417;
    public static final int twitter = 2131165400;
    public static final int unknown_app = 2131165601;
    public static final int update_applist_to_server = 2131165227;
    public static final int upload_centerButtonText = 2131165797;
    public static final int upload_failure = 2131165799;
    public static final int upload_photo_from_h5_fresh = 2131165352;
    public static final int upload_photo_quality = 2131165238;
    public static final int upload_success = 2131165798;
    public static final int upload_uploadingMessage = 2131165796;
    public static final int upload_uploadingTitle = 2131165795;
    public static final int use_login_button = 2131165447;
    public static final int use_stamp_instant = 2131165585;
    public static final int user_has_logined = 2131165294;
    public static final int user_phone_number = 2131165293;
    public static final int usergroup_fragment_game_center_game_enter = 2131165281;
    public static final int v5_0_1web_main_layout_4 = 2131165713;
    public static final int v5_10_crop_image_warming = 2131165598;
    public static final int vc_0_0_1_newsfeed_error_add_now = 2131165649;
    public static final int version = 2131165455;
    public static final int video_black_list = 2131165328;
    public static final int video_black_list_time = 2131165327;
    public static final int video_gallery_dialog_btn_negative = 2131165617;
    public static final int video_gallery_dialog_btn_positive = 2131165618;
    public static final int video_gallery_selected_tip1 = 2131165612;
    public static final int video_gallery_selected_tip2 = 2131165613;
    public static final int video_gallery_selected_tip3 = 2131165614;
    public static final int video_gallery_selected_tip4 = 2131165615;
    public static final int video_gallery_selected_tip5 = 2131165616;
    public static final int video_loading = 2131165610;
    public static final int video_no_support_player_tip = 2131165620;
    public static final int video_player_select_title = 2131165619;
    public static final int vip_combo_dialog_title = 2131165567;
    public static final int vip_filter_dialog_title = 2131165568;
    public static final int vkontakte = 2131165419;
    public static final int voice_photo_save_fail = 2131165595;
    public static final int wa_wa_ti = 2131165686;
    public static final int website = 2131165378;
    public static final int wechat = 2131165396;
    public static final int wechat_client_inavailable = 2131165380;
    public static final int wechatfavorite = 2131165398;
    public static final int wechatmoments = 2131165397;
    public static final int weibo_oauth_regiseter = 2131165377;
    public static final int weibo_upload_content = 2131165379;
    public static final int whatsapp = 2131165428;
    public static final int whatsapp_client_inavailable = 2131165389;
    public static final int world_homepage_default_mode = 2131165323;
    public static final int world_hor_tip_last_show_time = 2131165324;
    public static final int xiaotie_wu_wangluo = 2131165729;
    public static final int yes = 2131165593;
    public static final int yixin = 2131165421;
    public static final int yixin_client_inavailable = 2131165385;
    public static final int yixinmoments = 2131165422;
    public static final int youdao = 2131165409;
}
