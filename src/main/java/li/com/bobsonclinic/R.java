package li.com.bobsonclinic;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_scale = 2130771980;
        public static final int anim_spinner = 2130771981;
        public static final int anim_top_out = 2130771982;
        public static final int bottom_in = 2130771983;
        public static final int bottom_out = 2130771984;
        public static final int fade_in = 2130772001;
        public static final int fade_out = 2130772002;
        public static final int flip_fade_in = 2130772003;
        public static final int flip_fade_out = 2130772004;
        public static final int fragment_out = 2130772006;
        public static final int in_from_left = 2130772011;
        public static final int in_from_right = 2130772012;
        public static final int out_to_left = 2130772027;
        public static final int out_to_right = 2130772028;
        public static final int right_in = 2130772030;
        public static final int right_out = 2130772031;

        private anim() {
        }
    }

    public static final class attr {
        public static final int BEGINNING_DAY_OF_WEEK = 2130903040;
        public static final int BUTTON_BACKGROUND_COLOR = 2130903041;
        public static final int DEFAULT_BACKGROUND_COLOR = 2130903042;
        public static final int DEFAULT_COLOR = 2130903043;
        public static final int FOCUSED_BACKGROUND_COLOR = 2130903044;
        public static final int SAT_COLOR = 2130903045;
        public static final int SUN_COLOR = 2130903046;
        public static final int TODAY_BACKGROUND_COLOR = 2130903049;
        public static final int TODAY_COLOR = 2130903050;
        public static final int horizontalSpacing = 2130903594;
        public static final int layout_breakLine = 2130903672;
        public static final int layout_horizontalSpacing = 2130903731;
        public static final int riv_border_color = 2130903989;
        public static final int riv_border_width = 2130903990;
        public static final int riv_corner_radius = 2130903991;
        public static final int riv_corner_radius_bottom_left = 2130903992;
        public static final int riv_corner_radius_bottom_right = 2130903993;
        public static final int riv_corner_radius_top_left = 2130903994;
        public static final int riv_corner_radius_top_right = 2130903995;
        public static final int riv_mutate_background = 2130903996;
        public static final int riv_oval = 2130903997;
        public static final int riv_tile_mode = 2130903998;
        public static final int riv_tile_mode_x = 2130903999;
        public static final int riv_tile_mode_y = 2130904000;
        public static final int rtl_tabBackground = 2130904004;
        public static final int rtl_tabIndicatorColor = 2130904005;
        public static final int rtl_tabIndicatorHeight = 2130904006;
        public static final int rtl_tabMaxWidth = 2130904007;
        public static final int rtl_tabMinWidth = 2130904008;
        public static final int rtl_tabPadding = 2130904009;
        public static final int rtl_tabPaddingBottom = 2130904010;
        public static final int rtl_tabPaddingEnd = 2130904011;
        public static final int rtl_tabPaddingStart = 2130904012;
        public static final int rtl_tabPaddingTop = 2130904013;
        public static final int rtl_tabSelectedTextColor = 2130904014;
        public static final int rtl_tabTextAppearance = 2130904015;
        public static final int verticalSpacing = 2130904303;

        private attr() {
        }
    }

    public static final class color {
        public static final int baby_bg = 2131034141;
        public static final int baby_content_bg = 2131034142;
        public static final int backgroundColor = 2131034143;
        public static final int buttonTintColorHighlighted = 2131034155;
        public static final int button_bg = 2131034156;
        public static final int colorAccent = 2131034163;
        public static final int colorPrimary = 2131034164;
        public static final int colorPrimaryDark = 2131034165;
        public static final int consumer_content = 2131034177;
        public static final int consumer_title = 2131034178;
        public static final int disable_text_color = 2131034221;
        public static final int exam_title_text = 2131034224;
        public static final int green = 2131034227;
        public static final int light_grey = 2131034230;
        public static final int light_grey2 = 2131034231;
        public static final int light_pink = 2131034232;
        public static final int lightcorol = 2131034233;
        public static final int list_content = 2131034234;
        public static final int list_title = 2131034235;
        public static final int maincolor = 2131034648;
        public static final int material_animations_accent = 2131034649;
        public static final int material_animations_blank = 2131034650;
        public static final int material_animations_primary = 2131034651;
        public static final int material_animations_primary_dark = 2131034652;
        public static final int red = 2131034892;
        public static final int textColorPrimary = 2131034905;
        public static final int text_dark = 2131034906;
        public static final int text_light = 2131034907;
        public static final int text_pink = 2131034908;
        public static final int theme_blue_accent = 2131034909;
        public static final int theme_blue_background = 2131034910;
        public static final int theme_blue_primary = 2131034911;
        public static final int theme_blue_primary_dark = 2131034912;
        public static final int theme_blue_text = 2131034913;
        public static final int theme_blue_text_inverse = 2131034914;
        public static final int theme_green_accent = 2131034915;
        public static final int theme_green_background = 2131034916;
        public static final int theme_green_primary = 2131034917;
        public static final int theme_green_primary_dark = 2131034918;
        public static final int theme_green_text = 2131034919;
        public static final int theme_purple_accent = 2131034920;
        public static final int theme_purple_background = 2131034921;
        public static final int theme_purple_primary = 2131034922;
        public static final int theme_purple_primary_dark = 2131034923;
        public static final int theme_purple_text = 2131034924;
        public static final int theme_red_accent = 2131034925;
        public static final int theme_red_background = 2131034926;
        public static final int theme_red_primary = 2131034927;
        public static final int theme_red_primary_dark = 2131034928;
        public static final int theme_red_primary_transparent = 2131034929;
        public static final int theme_red_text = 2131034930;
        public static final int theme_yellow_accent = 2131034931;
        public static final int theme_yellow_background = 2131034932;
        public static final int theme_yellow_primary = 2131034933;
        public static final int theme_yellow_primary_dark = 2131034934;
        public static final int theme_yellow_text = 2131034935;
        public static final int title_background_color = 2131034936;
        public static final int title_pink = 2131034937;
        public static final int title_text = 2131034938;
        public static final int transparent = 2131034941;
        public static final int white = 2131034942;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        public static final int baby_h = 2131099732;
        public static final int elevation_fab = 2131099795;
        public static final int elevation_header = 2131099796;
        public static final int fab_margin = 2131099797;
        public static final int main_padding = 2131100173;
        public static final int size_icon_toolbar = 2131100441;
        public static final int spacing_double = 2131100442;
        public static final int spacing_huge = 2131100443;
        public static final int spacing_micro = 2131100444;
        public static final int spacing_normal = 2131100445;
        public static final int tab_text_size = 2131100446;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int arrow_back = 2131165303;
        public static final int arrow_forward = 2131165304;
        public static final int back = 2131165307;
        public static final int back_grey = 2131165308;
        public static final int back_over = 2131165309;
        public static final int background_btn_grey_left = 2131165310;
        public static final int background_btn_grey_right = 2131165311;
        public static final int background_btn_no_border = 2131165312;
        public static final int background_button_default_highlighted = 2131165313;
        public static final int birthday_icon = 2131165314;
        public static final int bnv_tab_item_foreground = 2131165315;
        public static final int bobson_logo = 2131165316;
        public static final int button_bg = 2131165325;
        public static final int button_color_accent_bg = 2131165326;
        public static final int button_default_bg = 2131165327;
        public static final int button_enable_bg = 2131165328;
        public static final int button_enable_grey_bg = 2131165329;
        public static final int button_enable_grey_left_bg = 2131165330;
        public static final int button_enable_grey_right_bg = 2131165331;
        public static final int button_gray_bg = 2131165332;
        public static final int button_off = 2131165333;
        public static final int button_on = 2131165334;
        public static final int button_over_bg = 2131165335;
        public static final int button_over_grey_bg = 2131165336;
        public static final int button_recording = 2131165337;
        public static final int button_text_color_tint = 2131165338;
        public static final int check_no = 2131165339;
        public static final int check_yes = 2131165340;
        public static final int chevron_left = 2131165341;
        public static final int chevron_right = 2131165342;
        public static final int circle_28232d_r5_bg = 2131165343;
        public static final int circle_ddffffff_r5_bg = 2131165344;
        public static final int circle_theme_red_r5_bg = 2131165345;
        public static final int circle_theme_red_r5_hover = 2131165346;
        public static final int circle_theme_red_r5_press_bg = 2131165347;
        public static final int class_button_bg = 2131165348;
        public static final int context_null = 2131165368;
        public static final int conumer_button_bg = 2131165369;
        public static final int conumer_button_bg_white = 2131165370;
        public static final int conumer_grey_button_bg = 2131165371;
        public static final int corner_baby_bg = 2131165372;
        public static final int corner_baby_content_bg = 2131165373;
        public static final int corner_big_list_white_bg = 2131165374;
        public static final int corner_black_bg = 2131165375;
        public static final int corner_consumer_title_bg = 2131165376;
        public static final int corner_half_radiu_orange_bg = 2131165377;
        public static final int corner_half_radiu_pink_bg = 2131165378;
        public static final int corner_lightpink_bg = 2131165379;
        public static final int corner_list_consumer_bg = 2131165380;
        public static final int corner_list_content_bg = 2131165381;
        public static final int corner_list_title_bg = 2131165382;
        public static final int corner_list_white_bg = 2131165383;
        public static final int corner_pink_bg = 2131165384;
        public static final int corner_white_bg = 2131165385;
        public static final int course_bg = 2131165386;
        public static final int cursor_color = 2131165387;
        public static final int custom_alert_dialog_style_bg = 2131165388;
        public static final int custom_button_bg = 2131165389;
        public static final int custom_button_default_bg = 2131165390;
        public static final int custom_button_enable_bg = 2131165391;
        public static final int custom_button_over_bg = 2131165392;
        public static final int custom_right_button_bg = 2131165393;
        public static final int custom_right_button_default_bg = 2131165394;
        public static final int def_baby_icon = 2131165395;
        public static final int edit_bg = 2131165401;
        public static final int edit_triangle_down = 2131165402;
        public static final int edit_triangle_up = 2131165403;
        public static final int exp_icon = 2131165404;
        public static final int fb_icon = 2131165405;
        public static final int frame_0_1_background = 2131165410;
        public static final int frame_2_btn = 2131165411;
        public static final int frame_3_1_btn_1 = 2131165412;
        public static final int frame_3_1_btn_2 = 2131165413;
        public static final int frame_4_3_1_btn = 2131165414;
        public static final int frame_tab = 2131165415;
        public static final int ic_arrow_left = 2131165419;
        public static final int ic_my_red = 2131165602;
        public static final int icon_collapse = 2131165613;
        public static final int icon_expand = 2131165614;
        public static final int icon_full_screen = 2131165615;
        public static final int icon_l = 2131165616;
        public static final int icon_min_screen = 2131165617;
        public static final int icon_r = 2131165618;
        public static final int icon_recording_off = 2131165619;
        public static final int icon_recording_on = 2131165620;
        public static final int icon_snapshot = 2131165621;
        public static final int itunesartwork = 2131165622;
        public static final int list_icon = 2131165623;
        public static final int login_bg = 2131165624;
        public static final int logo = 2131165625;
        public static final int logout = 2131165626;
        public static final int message_box_1 = 2131165648;
        public static final int message_box_2 = 2131165649;
        public static final int message_box_3 = 2131165650;
        public static final int message_box_4 = 2131165651;
        public static final int message_icon = 2131165652;
        public static final int nav_item_background = 2131165718;
        public static final int placeholder_c = 2131165732;
        public static final int placeholder_w = 2131165733;
        public static final int plan_li_bg = 2131165734;
        public static final int popwindow_gray_bg = 2131165735;
        public static final int retry = 2131165736;
        public static final int rev_back = 2131165737;
        public static final int social_weibo_icon = 2131165741;
        public static final int submenu_bg = 2131165742;
        public static final int submenu_li_bg = 2131165743;
        public static final int tab_1_1 = 2131165744;
        public static final int tab_2_1 = 2131165745;
        public static final int tab_3_1 = 2131165746;
        public static final int tab_4_1 = 2131165747;
        public static final int tab_5_1 = 2131165748;
        public static final int today_icon = 2131165750;
        public static final int weight_icon = 2131165753;
        public static final int windows_dialog_bg = 2131165754;

        private drawable() {
        }
    }

    public static final class id {
        public static final int FRIDAY = 2131230724;
        public static final int HScrollView = 2131230726;
        public static final int MONDAY = 2131230728;
        public static final int SATURDAY = 2131230730;
        public static final int SUNDAY = 2131230735;
        public static final int THURSDAY = 2131230737;
        public static final int TUESDAY = 2131230740;
        public static final int VScrollView = 2131230741;
        public static final int WEDNESDAY = 2131230742;
        public static final int action_cast = 2131230788;
        public static final int action_settings = 2131230798;
        public static final int arrow = 2131230815;
        public static final int baby_fragment = 2131230822;
        public static final int baby_layout = 2131230823;
        public static final int baby_select = 2131230824;
        public static final int baby_select_layout = 2131230825;
        public static final int baby_view_pager = 2131230826;
        public static final int base_container = 2131230828;
        public static final int big_p = 2131230833;
        public static final int big_p_str = 2131230834;
        public static final int birthday = 2131230835;
        public static final int birthday_icon = 2131230836;
        public static final int blood_exp = 2131230838;
        public static final int blood_layout = 2131230839;
        public static final int blood_layout2 = 2131230840;
        public static final int bottom_layout = 2131230842;
        public static final int breath = 2131230847;
        public static final int breath_exp = 2131230848;
        public static final int breath_icon = 2131230849;
        public static final int breath_layout = 2131230850;
        public static final int breath_title = 2131230851;
        public static final int btn_expand = 2131230852;
        public static final int btn_logout = 2131230853;
        public static final int chart1_bg = 2131230868;
        public static final int chart1_txtV = 2131230869;
        public static final int chart2_bg = 2131230870;
        public static final int chart2_txtV = 2131230871;
        public static final int chart3_bg = 2131230872;
        public static final int chart3_txtV = 2131230873;
        public static final int chart4_bg = 2131230874;
        public static final int chart4_txtV = 2131230875;
        public static final int chart5_bg = 2131230876;
        public static final int chart5_txtV = 2131230877;
        public static final int chart_layout = 2131230878;
        public static final int clamp = 2131230883;
        public static final int class_detail = 2131230884;
        public static final int class_fee = 2131230885;
        public static final int class_name = 2131230886;
        public static final int confirm_password_editV = 2131230895;
        public static final int consumer_date = 2131230897;
        public static final int consumer_fee = 2131230898;
        public static final int consumer_item = 2131230899;
        public static final int consumer_status = 2131230900;
        public static final int content = 2131230902;
        public static final int content_layout = 2131230904;
        public static final int cover = 2131230910;
        public static final int cover1 = 2131230911;
        public static final int custom_alert_title = 2131230916;
        public static final int custom_button_cancel = 2131230917;
        public static final int custom_button_finish = 2131230918;
        public static final int date = 2131230921;
        public static final int date_txtV = 2131230923;
        public static final int def_baby_icon = 2131230927;
        public static final int delete_line = 2131230929;
        public static final int detail = 2131230937;
        public static final int detail_layout1 = 2131230938;
        public static final int detail_layout2 = 2131230939;
        public static final int diastolc_blood = 2131230941;
        public static final int diastolc_str = 2131230942;
        public static final int email = 2131230966;
        public static final int email_address = 2131230967;
        public static final int extend_btn_imgV = 2131230977;
        public static final int fee1 = 2131230979;
        public static final int finish_text = 2131230984;
        public static final int full = 2131230996;
        public static final int full_switch = 2131230997;
        public static final int gallery_date = 2131230999;
        public static final int gallery_imageview = 2131231000;
        public static final int header_layout = 2131231009;
        public static final int header_title = 2131231010;
        public static final int heart = 2131231011;
        public static final int heart_exp = 2131231012;
        public static final int heart_layout = 2131231013;
        public static final int heart_title = 2131231014;
        public static final int hi_mom = 2131231015;
        public static final int image = 2131231028;
        public static final int imageView = 2131231029;
        public static final int img_down = 2131231030;
        public static final int img_m1 = 2131231031;
        public static final int img_m2 = 2131231032;
        public static final int img_up = 2131231033;
        public static final int in_date = 2131231035;
        public static final int in_date_str = 2131231036;
        public static final int is_check = 2131231042;
        public static final int jaundice = 2131231047;
        public static final int jaundice_exp = 2131231048;
        public static final int jaundice_layout = 2131231049;
        public static final int jaundice_title = 2131231050;
        public static final int layout = 2131231054;
        public static final int left = 2131231055;
        public static final int left_btn = 2131231057;
        public static final int list_empty = 2131231064;
        public static final int list_title = 2131231066;
        public static final int logo = 2131231067;
        public static final int logout = 2131231068;
        public static final int m_milk_a = 2131231070;
        public static final int m_milk_a_str = 2131231071;
        public static final int m_milk_b = 2131231072;
        public static final int m_milk_b_str = 2131231073;
        public static final int m_milk_time_img = 2131231074;
        public static final int m_milk_time_str = 2131231075;
        public static final int main_layout = 2131231076;
        public static final int menu_layout = 2131231104;
        public static final int message = 2131231105;
        public static final int message_layout = 2131231106;
        public static final int milk = 2131231108;
        public static final int milk_exp = 2131231109;
        public static final int milk_layout = 2131231110;
        public static final int milk_title = 2131231111;
        public static final int mirror = 2131231113;
        public static final int mom_fragment = 2131231114;
        public static final int mom_name = 2131231115;
        public static final int name = 2131231200;
        public static final int name_id = 2131231201;
        public static final int nav_about = 2131231202;
        public static final int nav_home = 2131231203;
        public static final int nav_media = 2131231204;
        public static final int nav_my = 2131231205;
        public static final int nav_service = 2131231206;
        public static final int navigation = 2131231207;
        public static final int new_password_editV = 2131231218;
        public static final int news_recyclerview = 2131231219;
        public static final int nonVideoLayout = 2131231222;
        public static final int ok_btnV = 2131231230;
        public static final int out_date = 2131231233;
        public static final int out_date_str = 2131231234;
        public static final int password = 2131231244;
        public static final int popupV = 2131231253;
        public static final int pressure = 2131231257;
        public static final int progress = 2131231258;
        public static final int progressBar = 2131231259;
        public static final int progressbar = 2131231262;
        public static final int pulse = 2131231263;
        public static final int recoding = 2131231266;
        public static final int recyclerV = 2131231268;
        public static final int recyclerView = 2131231269;
        public static final int recyclerview = 2131231270;
        public static final int repeat = 2131231274;
        public static final int report_button = 2131231275;
        public static final int report_close = 2131231276;
        public static final int report_content = 2131231277;
        public static final int report_progress = 2131231278;
        public static final int retry_btn_imgV = 2131231279;
        public static final int right = 2131231281;
        public static final int right_btn = 2131231283;
        public static final int room = 2131231286;
        public static final int room_number = 2131231287;
        public static final int root_layout = 2131231288;
        public static final int root_main_layout = 2131231289;
        public static final int small_p = 2131231339;
        public static final int small_p_str = 2131231340;
        public static final int snapshot_btn_imgV = 2131231345;
        public static final int splash_layout = 2131231349;
        public static final int stop_txtV = 2131231368;
        public static final int submit = 2131231371;
        public static final int systolc_blood = 2131231378;
        public static final int systolc_str = 2131231379;
        public static final int tab_layout = 2131231381;
        public static final int tabs = 2131231382;
        public static final int temperature = 2131231396;
        public static final int temperature_exp = 2131231397;
        public static final int temperature_icon = 2131231398;
        public static final int temperature_layout = 2131231399;
        public static final int temperature_title = 2131231400;
        public static final int tempterure = 2131231401;
        public static final int textView = 2131231409;
        public static final int textView1 = 2131231410;
        public static final int textView2 = 2131231411;
        public static final int textView3 = 2131231412;
        public static final int textView4 = 2131231413;
        public static final int textView6 = 2131231414;
        public static final int time = 2131231426;
        public static final int title = 2131231427;
        public static final int title1 = 2131231428;
        public static final int title2 = 2131231429;
        public static final int title_layout = 2131231431;
        public static final int title_modified_password = 2131231432;
        public static final int today_recyclerview = 2131231434;
        public static final int toolbar = 2131231436;
        public static final int ui_chart_layout = 2131231448;
        public static final int videoLayout = 2131231455;
        public static final int videoLoading = 2131231456;
        public static final int video_layout = 2131231457;
        public static final int video_textureV = 2131231458;
        public static final int video_type = 2131231459;
        public static final int viewpager = 2131231466;
        public static final int wc_exp = 2131231470;
        public static final int wc_layout = 2131231471;
        public static final int webView = 2131231472;
        public static final int webview = 2131231473;
        public static final int weight = 2131231474;
        public static final int weight_exp = 2131231475;
        public static final int weight_icon = 2131231476;
        public static final int weight_layout = 2131231477;
        public static final int weight_title = 2131231478;
        public static final int who_child = 2131231480;

        private id() {
        }
    }

    public static final class integer {
        public static final int anim_duration_long = 2131296258;
        public static final int anim_duration_medium = 2131296259;
        public static final int anim_duration_very_long = 2131296260;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int activity_main_pad = 2131427357;
        public static final int activity_photo_view = 2131427358;
        public static final int activity_splash = 2131427359;
        public static final int activity_web = 2131427360;
        public static final int content_main = 2131427361;
        public static final int custom_alert_account = 2131427362;
        public static final int custom_alert_dialog = 2131427363;
        public static final int custom_alert_loading = 2131427364;
        public static final int custom_alert_login = 2131427365;
        public static final int custom_alert_wifi = 2131427366;
        public static final int custom_report = 2131427368;
        public static final int empty_layout = 2131427384;
        public static final int fragment_aboutus = 2131427385;
        public static final int fragment_add_service = 2131427386;
        public static final int fragment_add_service_detail = 2131427387;
        public static final int fragment_add_service_list = 2131427388;
        public static final int fragment_baby_album = 2131427389;
        public static final int fragment_baby_exam = 2131427390;
        public static final int fragment_baby_play_video = 2131427391;
        public static final int fragment_baby_swimming_video = 2131427392;
        public static final int fragment_baby_video = 2131427393;
        public static final int fragment_babys_layout = 2131427394;
        public static final int fragment_babys_list = 2131427395;
        public static final int fragment_base_container = 2131427396;
        public static final int fragment_basic = 2131427397;
        public static final int fragment_chart = 2131427398;
        public static final int fragment_consumer = 2131427399;
        public static final int fragment_consumer_list = 2131427400;
        public static final int fragment_content = 2131427401;
        public static final int fragment_edu_info = 2131427402;
        public static final int fragment_home_baby_page = 2131427403;
        public static final int fragment_homepage = 2131427404;
        public static final int fragment_list = 2131427405;
        public static final int fragment_list_detail = 2131427406;
        public static final int fragment_login = 2131427407;
        public static final int fragment_message_list = 2131427408;
        public static final int fragment_mom_dialy = 2131427409;
        public static final int fragment_mom_exam = 2131427410;
        public static final int fragment_mom_tempterure_blood = 2131427411;
        public static final int fragment_mom_tempterure_blood_list = 2131427412;
        public static final int fragment_month_class = 2131427413;
        public static final int fragment_month_class_detail = 2131427414;
        public static final int fragment_month_subject_list = 2131427415;
        public static final int fragment_my_baby = 2131427416;
        public static final int fragment_news = 2131427417;
        public static final int fragment_tab_about = 2131427418;
        public static final int fragment_tab_home = 2131427419;
        public static final int fragment_tab_my = 2131427420;
        public static final int fragment_tab_service = 2131427421;
        public static final int fragment_today_plan = 2131427422;
        public static final int item_gallery_item = 2131427423;
        public static final int presentation_video_detail = 2131427506;
        public static final int right_list_child = 2131427507;
        public static final int right_list_header = 2131427508;
        public static final int title_layout = 2131427515;
        public static final int toolbar_bottom_layout = 2131427516;
        public static final int ug_view_quick_popup = 2131427517;
        public static final int ui_item_baby_album = 2131427518;
        public static final int ui_view_chart_layout = 2131427519;
        public static final int ui_view_modified_password_layout = 2131427520;
        public static final int ui_view_popup_layout = 2131427521;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity_main_actions = 2131558400;
        public static final int menu_main = 2131558401;
        public static final int tab_menu = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int aboutus = 2131820571;
        public static final int account = 2131820572;
        public static final int account_or_password_error = 2131820573;
        public static final int accout_full = 2131820574;
        public static final int action_settings = 2131820575;
        public static final int addservice = 2131820576;
        public static final int app_cast_id = 2131820578;
        public static final int app_name = 2131820579;
        public static final int baby_mom_milk = 2131820581;
        public static final int baby_photo = 2131820582;
        public static final int babyimg = 2131820583;
        public static final int big_p = 2131820584;
        public static final int blood = 2131820585;
        public static final int blood_mmhg = 2131820586;
        public static final int breath = 2131820593;
        public static final int cancel = 2131820596;
        public static final int cast_connected_to = 2131820597;
        public static final int check_table = 2131820601;
        public static final int checked_count = 2131820602;
        public static final int class_intro = 2131820603;
        public static final int close = 2131820605;
        public static final int co = 2131820606;
        public static final int confirm_password = 2131820625;
        public static final int connecting = 2131820626;
        public static final int consoumerdetail = 2131820627;
        public static final int daily_tempertaure = 2131820628;
        public static final int date = 2131820629;
        public static final int date_d = 2131820630;
        public static final int date_time = 2131820631;
        public static final int day_wc = 2131820632;
        public static final int default_web_client_id = 2131820633;
        public static final int determine = 2131820634;
        public static final int diastolc = 2131820635;
        public static final int email = 2131820636;
        public static final int error_baby_no_setting = 2131820638;
        public static final int error_baby_no_setting_camera = 2131820639;
        public static final int error_camera_close = 2131820640;
        public static final int error_no_wify = 2131820642;
        public static final int fail_601 = 2131820646;
        public static final int fee = 2131820648;
        public static final int firebase_database_url = 2131820649;
        public static final int free = 2131820652;
        public static final int gcm_defaultSenderId = 2131820653;
        public static final int gcm_sender_id = 2131820654;
        public static final int go_to_update = 2131820655;
        public static final int goback_addservice = 2131820656;
        public static final int goback_class = 2131820657;
        public static final int google_api_key = 2131820658;
        public static final int google_app_id = 2131820659;
        public static final int google_crash_reporting_api_key = 2131820660;
        public static final int google_storage_bucket = 2131820661;
        public static final int heart = 2131820662;
        public static final int heart_time = 2131820663;
        public static final int hi_mom = 2131820664;
        public static final int in_day = 2131820667;
        public static final int input_password = 2131820668;
        public static final int input_password_hint = 2131820669;
        public static final int interruption_network = 2131820670;
        public static final int interruption_network_error = 2131820671;
        public static final int is_added = 2131820672;
        public static final int is_check = 2131820673;
        public static final int is_check_finish = 2131820674;
        public static final int is_class = 2131820675;
        public static final int isexist_app = 2131820676;
        public static final int jaundice = 2131820678;
        public static final int loading = 2131820679;
        public static final int logining = 2131820680;
        public static final int logout = 2131820681;
        public static final int m_class = 2131820697;
        public static final int m_milk_a = 2131820698;
        public static final int m_milk_b = 2131820699;
        public static final int m_milk_c = 2131820700;
        public static final int m_milk_time_a = 2131820701;
        public static final int m_milk_time_b = 2131820702;
        public static final int m_milk_time_c = 2131820703;
        public static final int milk = 2131820726;
        public static final int ml = 2131820727;
        public static final int modified = 2131820728;
        public static final int modified_password = 2131820729;
        public static final int mom_milk = 2131820730;
        public static final int momeydialy = 2131820731;
        public static final int monthclass = 2131820732;
        public static final int mybaby = 2131820820;
        public static final int nav_about = 2131820821;
        public static final int nav_home = 2131820822;
        public static final int nav_media = 2131820823;
        public static final int nav_my = 2131820824;
        public static final int nav_service = 2131820825;
        public static final int new_version_update_message = 2131820826;
        public static final int new_version_update_title = 2131820827;
        public static final int news = 2131820828;
        public static final int next_day = 2131820829;
        public static final int no_check_service = 2131820830;
        public static final int nodata = 2131820831;
        public static final int notifications = 2131820832;
        public static final int ok = 2131820833;
        public static final int out_day = 2131820834;
        public static final int password = 2131820835;
        public static final int play_error = 2131820841;
        public static final int playing = 2131820842;
        public static final int please_input_detail = 2131820843;
        public static final int prev_day = 2131820844;
        public static final int project_id = 2131820845;
        public static final int qustaion_detail = 2131820846;
        public static final int remaining = 2131820847;
        public static final int report = 2131820848;
        public static final int retry = 2131820849;
        public static final int room_number = 2131820850;
        public static final int small_p = 2131820857;
        public static final int systolc = 2131820859;
        public static final int take_phote = 2131820860;
        public static final int teachinfo = 2131820861;
        public static final int temperature = 2131820862;
        public static final int temperature_c = 2131820863;
        public static final int this_month_no_class = 2131820864;
        public static final int time = 2131820865;
        public static final int time_min = 2131820866;
        public static final int toast_connection_error = 2131820867;
        public static final int today_schedule = 2131820868;
        public static final int token_fail = 2131820869;
        public static final int ul_ul = 2131820870;
        public static final int un_class = 2131820871;
        public static final int version = 2131820872;
        public static final int video_fail = 2131820873;
        public static final int warring = 2131820874;
        public static final int weight = 2131820875;
        public static final int weight_unit = 2131820876;
        public static final int weight_unit_g = 2131820877;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886089;
        public static final int AppTheme_AppBarOverlay = 2131886090;
        public static final int AppTheme_NoActionBar = 2131886091;
        public static final int AppTheme_PopupOverlay = 2131886092;
        public static final int ButtonText = 2131886365;
        public static final int CustomUIDialog = 2131886369;
        public static final int Popup_Fade_In_Out_Animation = 2131886404;
        public static final int Theme_Transparent = 2131886721;
        public static final int buttonStyle = 2131887211;
        public static final int customAlertDialog = 2131887212;
        public static final int feeStyle = 2131887213;
        public static final int listText = 2131887214;
        public static final int sublistText = 2131887215;
        public static final int toolbarStyle = 2131887216;
        public static final int toolbarTitle = 2131887217;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CalendarView_BEGINNING_DAY_OF_WEEK = 0;
        public static final int CalendarView_BUTTON_BACKGROUND_COLOR = 1;
        public static final int CalendarView_DEFAULT_BACKGROUND_COLOR = 2;
        public static final int CalendarView_DEFAULT_COLOR = 3;
        public static final int CalendarView_FOCUSED_BACKGROUND_COLOR = 4;
        public static final int CalendarView_SAT_COLOR = 5;
        public static final int CalendarView_SUN_COLOR = 6;
        public static final int CalendarView_TODAY_BACKGROUND_COLOR = 7;
        public static final int CalendarView_TODAY_COLOR = 8;
        public static final int FlowLayout_LayoutParams_layout_breakLine = 0;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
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
        public static final int UniFlowLayout_horizontalSpacing = 0;
        public static final int UniFlowLayout_verticalSpacing = 1;
        public static final int rtl_RecyclerTabLayout_rtl_tabBackground = 0;
        public static final int rtl_RecyclerTabLayout_rtl_tabIndicatorColor = 1;
        public static final int rtl_RecyclerTabLayout_rtl_tabIndicatorHeight = 2;
        public static final int rtl_RecyclerTabLayout_rtl_tabMaxWidth = 3;
        public static final int rtl_RecyclerTabLayout_rtl_tabMinWidth = 4;
        public static final int rtl_RecyclerTabLayout_rtl_tabPadding = 5;
        public static final int rtl_RecyclerTabLayout_rtl_tabPaddingBottom = 6;
        public static final int rtl_RecyclerTabLayout_rtl_tabPaddingEnd = 7;
        public static final int rtl_RecyclerTabLayout_rtl_tabPaddingStart = 8;
        public static final int rtl_RecyclerTabLayout_rtl_tabPaddingTop = 9;
        public static final int rtl_RecyclerTabLayout_rtl_tabSelectedTextColor = 10;
        public static final int rtl_RecyclerTabLayout_rtl_tabTextAppearance = 11;
        public static final int[] CalendarView = new int[]{2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903049, 2130903050};
        public static final int[] FlowLayout_LayoutParams = new int[]{2130903672, 2130903731};
        public static final int[] RoundedImageView = new int[]{16843037, 2130903989, 2130903990, 2130903991, 2130903992, 2130903993, 2130903994, 2130903995, 2130903996, 2130903997, 2130903998, 2130903999, 2130904000};
        public static final int[] UniFlowLayout = new int[]{2130903594, 2130904303};
        public static final int[] rtl_RecyclerTabLayout = new int[]{2130904004, 2130904005, 2130904006, 2130904007, 2130904008, 2130904009, 2130904010, 2130904011, 2130904012, 2130904013, 2130904014, 2130904015};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int provider_paths = 2132017152;

        private xml() {
        }
    }
}
