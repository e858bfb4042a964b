package com.example.yirius_peopleverify;

public final class R {
    private R() {}
    public static final class attr {
        public static final int riv_border_color = 2130837746;
        public static final int riv_border_width = 2130837747;
        public static final int riv_corner_radius = 2130837748;
        public static final int riv_corner_radius_bottom_left = 2130837749;
        public static final int riv_corner_radius_bottom_right = 2130837750;
        public static final int riv_corner_radius_top_left = 2130837751;
        public static final int riv_corner_radius_top_right = 2130837752;
        public static final int riv_mutate_background = 2130837753;
        public static final int riv_oval = 2130837754;
        public static final int riv_tile_mode = 2130837755;
        public static final int riv_tile_mode_x = 2130837756;
        public static final int riv_tile_mode_y = 2130837757;
        private attr() {}
    }
    public static final class color {
        public static final int black = 2130968606;
        public static final int blue = 2130968607;
        public static final int color_4A4A4A = 2130968616;
        public static final int color_btn_custom_bg = 2130968617;
        public static final int color_btn_setting_item_bg = 2130968618;
        public static final int color_card_activity_background = 2130968619;
        public static final int color_card_activity_title = 2130968620;
        public static final int color_common_white = 2130968621;
        public static final int color_font_black = 2130968622;
        public static final int color_font_gray = 2130968623;
        public static final int color_orange = 2130968624;
        public static final int color_split = 2130968625;
        public static final int color_transparent = 2130968626;
        public static final int darkblue = 2130968632;
        public static final int green = 2130968649;
        public static final int orange_FF8030 = 2130968682;
        public static final int text_color = 2130968710;
        public static final int white = 2130968730;
        public static final int white_10 = 2130968731;
        private color() {}
    }
    public static final class dimen {
        public static final int card_margin_top = 2131034189;
        private dimen() {}
    }
    public static final class drawable {
        public static final int bg_close_view = 2131099735;
        public static final int btn_gb = 2131099736;
        public static final int drawable_light_switch_selector = 2131099815;
        public static final int drawable_main_scan_btn_bg_normal = 2131099816;
        public static final int drawable_main_scan_btn_bg_press = 2131099817;
        public static final int drawable_main_scan_btn_bg_selector = 2131099818;
        public static final int drawable_main_scan_btn_custom_bg_normal = 2131099819;
        public static final int drawable_main_scan_btn_custom_bg_press = 2131099820;
        public static final int drawable_main_scan_btn_custom_bg_selector = 2131099821;
        public static final int drawable_main_scan_btn_custom_text_selector = 2131099822;
        public static final int drawable_main_scan_btn_text_selector = 2131099823;
        public static final int drawable_scan_result_back_btn_bg_normal = 2131099824;
        public static final int drawable_scan_result_back_btn_bg_press = 2131099825;
        public static final int drawable_scan_result_back_btn_bg_selector = 2131099826;
        public static final int drawable_scan_result_btn_text_selector = 2131099827;
        public static final int drawable_scan_result_front_btn_bg_normal = 2131099828;
        public static final int drawable_scan_result_front_btn_bg_press = 2131099829;
        public static final int drawable_scan_result_front_btn_bg_selector = 2131099830;
        public static final int drawable_setting_switch_selector = 2131099831;
        public static final int idcard_front = 2131099837;
        public static final int idcard_icon = 2131099838;
        public static final int idcard_scan = 2131099839;
        public static final int layer_capture = 2131099847;
        public static final int scan_back = 2131099883;
        public static final int scan_back_user = 2131099884;
        public static final int sp_oval_orange = 2131099900;
        public static final int sp_oval_white = 2131099901;
        public static final int user_icon = 2131099913;
        private drawable() {}
    }
    public static final class id {
        public static final int btn_idcard_name_num = 2131165241;
        public static final int clamp = 2131165265;
        public static final int et_blur_threshold = 2131165335;
        public static final int face = 2131165339;
        public static final int id_cb_flash = 2131165424;
        public static final int id_cb_is_start_manual_recognize = 2131165425;
        public static final int id_cb_scan_content_edit = 2131165426;
        public static final int id_cb_scan_cursor = 2131165427;
        public static final int id_cb_scan_is_start_auto_focus = 2131165428;
        public static final int id_cb_scan_is_start_time_out = 2131165429;
        public static final int id_et_scan_time_out = 2131165430;
        public static final int id_flyt_rooter = 2131165431;
        public static final int id_iv_back = 2131165432;
        public static final int id_iv_bottom = 2131165433;
        public static final int id_iv_front_card_camera_aperture = 2131165434;
        public static final int id_iv_front_card_crop = 2131165435;
        public static final int id_iv_front_card_face_image = 2131165436;
        public static final int id_iv_main_setting = 2131165437;
        public static final int id_iv_right = 2131165438;
        public static final int id_iv_src_bmp = 2131165439;
        public static final int id_lcrv_back = 2131165440;
        public static final int id_lcrv_front = 2131165441;
        public static final int id_ll_bottom_btns = 2131165442;
        public static final int id_ll_title = 2131165443;
        public static final int id_llyt_card_content = 2131165444;
        public static final int id_llyt_item_card_content = 2131165445;
        public static final int id_llyt_item_contain = 2131165446;
        public static final int id_plyt_preview = 2131165447;
        public static final int id_rb_scan_back_result = 2131165448;
        public static final int id_rb_scan_front_result = 2131165449;
        public static final int id_rg_scan_result_switch = 2131165450;
        public static final int id_riv_confirm_picture = 2131165451;
        public static final int id_rlyt_manual_recognize = 2131165452;
        public static final int id_rlyt_sacn_orientation = 2131165453;
        public static final int id_rlyt_scan_input_time_out = 2131165454;
        public static final int id_tv_capture = 2131165455;
        public static final int id_tv_complete = 2131165456;
        public static final int id_tv_content = 2131165457;
        public static final int id_tv_item_content = 2131165458;
        public static final int id_tv_main_scan_back = 2131165459;
        public static final int id_tv_main_scan_custom_front = 2131165460;
        public static final int id_tv_main_scan_front = 2131165461;
        public static final int id_tv_main_scan_front_and_back = 2131165462;
        public static final int id_tv_main_scan_smart = 2131165463;
        public static final int id_tv_right = 2131165464;
        public static final int id_tv_scan_orientation = 2131165465;
        public static final int id_tv_scan_time_out = 2131165466;
        public static final int id_tv_title = 2131165467;
        public static final int id_tv_version = 2131165468;
        public static final int id_vs_overlay = 2131165469;
        public static final int img_back = 2131165476;
        public static final int img_idcard_scan = 2131165477;
        public static final int img_logo = 2131165478;
        public static final int img_name = 2131165479;
        public static final int img_number = 2131165480;
        public static final int img_user_ui_scan = 2131165481;
        public static final int ivBack = 2131165488;
        public static final int ivClose = 2131165489;
        public static final int ivFont = 2131165490;
        public static final int iv_facade = 2131165493;
        public static final int iv_image_original = 2131165495;
        public static final int iv_question = 2131165500;
        public static final int layout_default = 2131165504;
        public static final int layout_idcard_back = 2131165506;
        public static final int layout_idcard_copyright = 2131165507;
        public static final int layout_idcard_front = 2131165508;
        public static final int layout_idcard_front_back = 2131165509;
        public static final int layout_idcard_name_num = 2131165510;
        public static final int layout_idcard_tips = 2131165511;
        public static final int layout_idcardscan_btn = 2131165512;
        public static final int layout_showback = 2131165514;
        public static final int layout_showfront = 2131165515;
        public static final int layout_switch = 2131165516;
        public static final int layout_user_ui_btn = 2131165517;
        public static final int ll_address = 2131165530;
        public static final int ll_birthday = 2131165531;
        public static final int ll_flash = 2131165534;
        public static final int ll_name = 2131165535;
        public static final int ll_number = 2131165536;
        public static final int ll_race = 2131165537;
        public static final int ll_sex = 2131165538;
        public static final int mirror = 2131165550;
        public static final int repeat = 2131165593;
        public static final int rl_result_facade = 2131165601;
        public static final int rl_title = 2131165602;
        public static final int tv_address = 2131165680;
        public static final int tv_address_label = 2131165681;
        public static final int tv_birthday = 2131165683;
        public static final int tv_birthday_label = 2131165684;
        public static final int tv_look_result = 2131165694;
        public static final int tv_name = 2131165695;
        public static final int tv_name_label = 2131165696;
        public static final int tv_number = 2131165697;
        public static final int tv_number_label = 2131165698;
        public static final int tv_race = 2131165701;
        public static final int tv_race_label = 2131165702;
        public static final int tv_recapture = 2131165703;
        public static final int tv_result = 2131165706;
        public static final int tv_sex = 2131165707;
        public static final int tv_sex_label = 2131165708;
        public static final int tv_use = 2131165710;
        public static final int txt_appname = 2131165712;
        public static final int txt_idcard_back = 2131165713;
        public static final int txt_idcard_copyright = 2131165714;
        public static final int txt_idcard_front = 2131165715;
        public static final int txt_idcard_front_back = 2131165716;
        public static final int txt_idcard_name_num = 2131165717;
        public static final int txt_idcard_tips = 2131165718;
        public static final int txt_idcardscan_scan = 2131165719;
        public static final int txt_showback = 2131165720;
        public static final int txt_showfront = 2131165721;
        public static final int txt_user_ui_scan = 2131165722;
        public static final int v_line_five = 2131165726;
        public static final int v_line_four = 2131165727;
        public static final int v_line_one = 2131165728;
        public static final int v_line_six = 2131165729;
        public static final int v_line_three = 2131165730;
        public static final int v_line_two = 2131165731;
        public static final int v_line_zero = 2131165732;
        public static final int view_homepage_lineone = 2131165737;
        public static final int view_homepage_linetwo = 2131165738;
        public static final int view_homepage_linezero = 2131165739;
        public static final int view_showback = 2131165740;
        public static final int view_showfront = 2131165741;
        private id() {}
    }
    public static final class layout {
        public static final int activity_check_result = 2131296284;
        public static final int activity_confirm_picture = 2131296285;
        public static final int activity_help = 2131296287;
        public static final int activity_main = 2131296288;
        public static final int layout_card_activity_main = 2131296341;
        public static final int layout_main_scan = 2131296342;
        public static final int layout_scan_id_card_result_main = 2131296343;
        public static final int layout_select_data_list_item = 2131296344;
        public static final int layout_select_data_list_main = 2131296345;
        public static final int layout_setting_main = 2131296346;
        public static final int layout_view_card_result_item = 2131296347;
        public static final int layout_view_front_card_result = 2131296348;
        public static final int layout_view_quick_card_result_item = 2131296349;
        private layout() {}
    }
    public static final class mipmap {
        public static final int exposure_back = 2131427337;
        public static final int exposure_font = 2131427338;
        public static final int ic_arrow_back = 2131427339;
        public static final int ic_launcher = 2131427340;
        public static final int icon_custom_back_view = 2131427341;
        public static final int icon_custom_vew_front = 2131427342;
        public static final int icon_id_card_scan_main_explain = 2131427343;
        public static final int icon_logo = 2131427344;
        public static final int icon_main_setting = 2131427345;
        public static final int icon_scan_back = 2131427346;
        public static final int icon_scan_line = 2131427347;
        public static final int icon_switch_close = 2131427348;
        public static final int icon_switch_open = 2131427349;
        public static final int mipmap_flash_light_switch_off = 2131427354;
        public static final int mipmap_flash_light_switch_on = 2131427355;
        public static final int question = 2131427356;
        private mipmap() {}
    }
    public static final class string {
        public static final int app_name = 2131558480;
        public static final int define_roundedimageview = 2131558770;
        public static final int library_roundedimageview_author = 2131558813;
        public static final int library_roundedimageview_authorWebsite = 2131558814;
        public static final int library_roundedimageview_isOpenSource = 2131558815;
        public static final int library_roundedimageview_libraryDescription = 2131558816;
        public static final int library_roundedimageview_libraryName = 2131558817;
        public static final int library_roundedimageview_libraryVersion = 2131558818;
        public static final int library_roundedimageview_libraryWebsite = 2131558819;
        public static final int library_roundedimageview_licenseId = 2131558820;
        public static final int library_roundedimageview_repositoryLink = 2131558821;
        public static final int string_album = 2131558839;
        public static final int string_capture = 2131558840;
        public static final int string_card_scan_time_out_message = 2131558841;
        public static final int string_main_scan_back = 2131558842;
        public static final int string_main_scan_custom_front = 2131558843;
        public static final int string_main_scan_front = 2131558844;
        public static final int string_main_scan_front_and_back = 2131558845;
        public static final int string_main_scan_front_quick = 2131558846;
        public static final int string_main_scan_smart = 2131558847;
        public static final int string_recapture = 2131558848;
        public static final int string_use_picture = 2131558849;
        private string() {}
    }
    public static final class style {
        public static final int LFAppTheme = 2131624117;
        public static final int LFDataListSelectStyle = 2131624118;
        public static final int LFSpiltHorizontal = 2131624119;
        public static final int MainTextViewStyle = 2131624121;
        private style() {}
    }
    public static final class styleable {
        public static final int[] RoundedImageView = { 16843037, 2130837746, 2130837747, 2130837748, 2130837749, 2130837750, 2130837751, 2130837752, 2130837753, 2130837754, 2130837755, 2130837756, 2130837757 };
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_border_color = 1;
        public static final int RoundedImageView_riv_border_width = 2;
        public static final int RoundedImageView_riv_corner_radius = 3;
        public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
        public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
        public static final int RoundedImageView_riv_corner_radius_top_left = 6;
        public static final int RoundedImageView_riv_corner_radius_top_right = 7;
        public static final int RoundedImageView_riv_mutate_background = 8;
        public static final int RoundedImageView_riv_oval = 9;
        public static final int RoundedImageView_riv_tile_mode = 10;
        public static final int RoundedImageView_riv_tile_mode_x = 11;
        public static final int RoundedImageView_riv_tile_mode_y = 12;
        private styleable() {}
    }
}
