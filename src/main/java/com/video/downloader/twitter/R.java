package com.video.downloader.twitter;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int brow_clear_rotate = 2130771980;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int color_000000 = 2131099702;
        public static final int color_039AFF = 2131099703;
        public static final int color_108EE9 = 2131099704;
        public static final int color_333333 = 2131099705;
        public static final int color_80000000 = 2131099706;
        public static final int color_888888 = 2131099707;
        public static final int color_9A9CA6 = 2131099708;
        public static final int color_AEAEAE = 2131099709;
        public static final int color_B3000000 = 2131099710;
        public static final int color_E4E4E4 = 2131099711;
        public static final int color_E6333333 = 2131099712;
        public static final int color_F7F8FA = 2131099713;
        public static final int purple_200 = 2131099917;
        public static final int purple_500 = 2131099918;
        public static final int purple_700 = 2131099919;
        public static final int teal_200 = 2131099935;
        public static final int teal_700 = 2131099936;
        public static final int white = 2131099942;

        private color() {
        }
    }

    public static final class drawable {
        public static final int admob_ad = 2131230805;
        public static final int anim_loading = 2131230806;
        public static final int bg_brow_cache_ad_install = 2131230809;
        public static final int bg_brow_clear = 2131230810;
        public static final int bg_downloading_done = 2131230811;
        public static final int bg_honor_select = 2131230812;
        public static final int bg_honor_select_none = 2131230813;
        public static final int bg_media_type = 2131230814;
        public static final int bg_safe_mode = 2131230815;
        public static final int bg_safe_mode_btn = 2131230816;
        public static final int bg_safe_mode_btn_gary = 2131230817;
        public static final int bg_start = 2131230818;
        public static final int bg_white_r8 = 2131230819;
        public static final int brow_progress = 2131230824;
        public static final int brow_progress_cover = 2131230825;
        public static final int downloading_progress = 2131230883;
        public static final int downloading_progress_covered = 2131230884;
        public static final int home_bg_input = 2131230887;
        public static final int home_btn_bg = 2131230888;
        public static final int honor_btn_view = 2131230889;
        public static final int ic_launcher_background = 2131230898;
        public static final int loading = 2131230906;
        public static final int main_download = 2131230907;
        public static final int main_home = 2131230908;
        public static final int main_honor = 2131230909;
        public static final int main_text_selector = 2131230910;
        public static final int start_bg_progress = 2131230954;
        public static final int start_bg_progress_covered = 2131230955;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_advertiser = 2131296332;
        public static final int ad_app_icon = 2131296333;
        public static final int ad_body = 2131296334;
        public static final int ad_call_to_action = 2131296335;
        public static final int ad_headline = 2131296336;
        public static final int ad_media = 2131296337;
        public static final int ad_price = 2131296338;
        public static final int ad_stars = 2131296339;
        public static final int ad_store = 2131296340;
        public static final int banner_guide_content = 2131296363;
        public static final int csl_browser_top = 2131296430;
        public static final int csl_url = 2131296431;
        public static final int dl_honor_root = 2131296461;
        public static final int drawer_layout = 2131296470;
        public static final int edt_brow_url = 2131296477;
        public static final int edt_input = 2131296478;
        public static final int edt_input_honor = 2131296479;
        public static final int fcv = 2131296490;
        public static final int fl_adplaceholder = 2131296497;
        public static final int fl_native_brow = 2131296498;
        public static final int fl_native_brow_cache = 2131296499;
        public static final int fl_native_com = 2131296500;
        public static final int fl_native_honor = 2131296501;
        public static final int group_safe = 2131296514;
        public static final int iv_adapter_brow_close = 2131296544;
        public static final int iv_brow_cache_back = 2131296545;
        public static final int iv_brow_cache_more = 2131296546;
        public static final int iv_brow_clear = 2131296547;
        public static final int iv_brow_clear_junk = 2131296548;
        public static final int iv_brow_clear_outer = 2131296549;
        public static final int iv_brow_fb = 2131296550;
        public static final int iv_brow_gm = 2131296551;
        public static final int iv_brow_home = 2131296552;
        public static final int iv_brow_ins = 2131296553;
        public static final int iv_brow_next = 2131296554;
        public static final int iv_brow_next_enable = 2131296555;
        public static final int iv_brow_nf = 2131296556;
        public static final int iv_brow_pre = 2131296557;
        public static final int iv_brow_pre_enable = 2131296558;
        public static final int iv_brow_reload = 2131296559;
        public static final int iv_brow_tw = 2131296560;
        public static final int iv_brow_yt = 2131296561;
        public static final int iv_cache_preview = 2131296562;
        public static final int iv_clear_com_done = 2131296563;
        public static final int iv_dia_clear = 2131296564;
        public static final int iv_guide = 2131296565;
        public static final int iv_home_tour_guide = 2131296566;
        public static final int iv_home_twitter = 2131296567;
        public static final int iv_honor_tour_guide = 2131296568;
        public static final int iv_honor_twitter = 2131296569;
        public static final int iv_honor_v_core = 2131296570;
        public static final int iv_item_history_desc = 2131296571;
        public static final int iv_item_history_more = 2131296572;
        public static final int iv_item_history_preview = 2131296573;
        public static final int iv_item_history_type = 2131296574;
        public static final int iv_more_copy = 2131296575;
        public static final int iv_more_delete = 2131296576;
        public static final int iv_more_desc = 2131296577;
        public static final int iv_more_holder = 2131296578;
        public static final int iv_more_post = 2131296579;
        public static final int iv_more_preview = 2131296580;
        public static final int iv_more_share = 2131296581;
        public static final int iv_more_type = 2131296582;
        public static final int iv_more_view = 2131296583;
        public static final int iv_policy_back = 2131296584;
        public static final int iv_protect_close = 2131296585;
        public static final int iv_safe_mode = 2131296586;
        public static final int iv_safe_mode_gary = 2131296587;
        public static final int iv_start_icon = 2131296588;
        public static final int iv_video_preview = 2131296589;
        public static final int ll_adapter_brow = 2131296608;
        public static final int ll_brow = 2131296609;
        public static final int ll_brow_bottom = 2131296610;
        public static final int ll_home_clear_cache = 2131296611;
        public static final int ll_home_private_policy = 2131296612;
        public static final int ll_home_rate_us = 2131296613;
        public static final int ll_honor_clear_cache = 2131296614;
        public static final int ll_honor_private_policy = 2131296615;
        public static final int ll_honor_rate_us = 2131296616;
        public static final int ll_left = 2131296617;
        public static final int pb_cache_progress = 2131296719;
        public static final int pb_start_progress = 2131296720;
        public static final int progressBar1 = 2131296726;
        public static final int rcv_brow_cache = 2131296732;
        public static final int rcv_videos = 2131296733;
        public static final int rcv_videos_history = 2131296734;
        public static final int rl_brow_back = 2131296742;
        public static final int rl_brow_cache = 2131296743;
        public static final int rl_brow_forward = 2131296744;
        public static final int tab_layout = 2131296817;
        public static final int tipTextView = 2131296852;
        public static final int tl_honor = 2131296856;
        public static final int tv_adapter_brow_url = 2131296873;
        public static final int tv_brow_page_num = 2131296874;
        public static final int tv_brow_search = 2131296875;
        public static final int tv_cache_desc = 2131296876;
        public static final int tv_cache_done = 2131296877;
        public static final int tv_cache_guide_anchor = 2131296878;
        public static final int tv_cache_progress = 2131296879;
        public static final int tv_cache_video_length = 2131296880;
        public static final int tv_clear_com_done = 2131296881;
        public static final int tv_content = 2131296882;
        public static final int tv_dia_clear_cancel = 2131296883;
        public static final int tv_dia_clear_confirm = 2131296884;
        public static final int tv_dia_clear_desc = 2131296885;
        public static final int tv_guide_anchor = 2131296886;
        public static final int tv_home_download = 2131296887;
        public static final int tv_honor_download = 2131296888;
        public static final int tv_honor_downloaded = 2131296889;
        public static final int tv_honor_guide_anchor = 2131296890;
        public static final int tv_honor_recommend = 2131296891;
        public static final int tv_item_video_download = 2131296892;
        public static final int tv_item_video_name = 2131296893;
        public static final int tv_item_video_size = 2131296894;
        public static final int tv_paste = 2131296895;
        public static final int tv_paste_honor = 2131296896;
        public static final int tv_protect_content = 2131296898;
        public static final int tv_protect_open = 2131296899;
        public static final int tv_protect_title = 2131296900;
        public static final int tv_ready_use = 2131296901;
        public static final int tv_result_crown = 2131296902;
        public static final int tv_safe_mode = 2131296903;
        public static final int tv_sage_security = 2131296904;
        public static final int tv_start_progress = 2131296905;
        public static final int tv_tab_icon = 2131296906;
        public static final int tv_tab_name = 2131296907;
        public static final int tv_video_length = 2131296908;
        public static final int tv_video_name = 2131296909;
        public static final int video_view = 2131296917;
        public static final int view_brow_cache_bottom = 2131296918;
        public static final int view_browser_top = 2131296919;
        public static final int view_cache_back = 2131296920;
        public static final int view_cache_title = 2131296921;
        public static final int view_clear_com_back = 2131296922;
        public static final int view_clear_com_top = 2131296923;
        public static final int view_dia_clear_content = 2131296924;
        public static final int view_download_back = 2131296925;
        public static final int view_h_line = 2131296926;
        public static final int view_history_title = 2131296927;
        public static final int view_home_open_drawer = 2131296928;
        public static final int view_home_title = 2131296929;
        public static final int view_honor_open_drawer = 2131296930;
        public static final int view_honor_top = 2131296931;
        public static final int view_policy_title = 2131296933;
        public static final int view_protect_content = 2131296934;
        public static final int view_protect_line = 2131296935;
        public static final int view_safe_mode = 2131296936;
        public static final int view_safe_mode_btn = 2131296937;
        public static final int view_v_line = 2131296942;
        public static final int view_video_content = 2131296943;
        public static final int view_whole = 2131296944;
        public static final int vp = 2131296947;
        public static final int vp_honor = 2131296948;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_brow_cache = 2131492892;
        public static final int activity_brow_clear = 2131492893;
        public static final int activity_browser = 2131492894;
        public static final int activity_clear_complete = 2131492895;
        public static final int activity_downloading = 2131492896;
        public static final int activity_his = 2131492897;
        public static final int activity_home = 2131492898;
        public static final int activity_honor = 2131492899;
        public static final int activity_introduce = 2131492900;
        public static final int activity_introduce_1 = 2131492901;
        public static final int activity_introduce_2 = 2131492902;
        public static final int activity_introduce_3 = 2131492903;
        public static final int activity_main = 2131492904;
        public static final int activity_rules = 2131492905;
        public static final int activity_shown_gif = 2131492906;
        public static final int ad_mob_no_media_unified = 2131492907;
        public static final int ad_unified = 2131492908;
        public static final int adapter_brow_cache = 2131492909;
        public static final int adapter_item_layout_media_history = 2131492910;
        public static final int adapter_item_layout_video_homo = 2131492911;
        public static final int admob_unified_brow = 2131492912;
        public static final int admob_unified_honor = 2131492913;
        public static final int custom_loading_dialog = 2131492925;
        public static final int dialog_brow_clear = 2131492941;
        public static final int dialog_protect = 2131492942;
        public static final int fragmeng_browser = 2131492944;
        public static final int fragmeng_honor = 2131492945;
        public static final int fragment_history = 2131492946;
        public static final int fragment_history_media_more = 2131492947;
        public static final int fragment_home = 2131492948;
        public static final int fragment_home_media_result = 2131492949;
        public static final int guide_needle = 2131492950;
        public static final int tab_honor_item = 2131493042;
        public static final int tab_layout_item = 2131493043;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int adapter_brow_close = 2131623937;
        public static final int adapter_brow_url_text = 2131623938;
        public static final int brow_clear_com_done = 2131623940;
        public static final int brow_clear_junk = 2131623941;
        public static final int dia_brow_clear = 2131623942;
        public static final int home_ask = 2131623943;
        public static final int home_open_drawer = 2131623944;
        public static final int home_twitter = 2131623945;
        public static final int ic_brow_cache_more = 2131623946;
        public static final int ic_brow_clean = 2131623947;
        public static final int ic_brow_home = 2131623948;
        public static final int ic_brow_next = 2131623949;
        public static final int ic_brow_next_enable = 2131623950;
        public static final int ic_brow_num = 2131623951;
        public static final int ic_brow_pre = 2131623952;
        public static final int ic_brow_pre_enable = 2131623953;
        public static final int ic_brow_reload = 2131623954;
        public static final int ic_browser_am = 2131623955;
        public static final int ic_browser_fb = 2131623956;
        public static final int ic_browser_gm = 2131623957;
        public static final int ic_browser_gp = 2131623958;
        public static final int ic_browser_ins = 2131623959;
        public static final int ic_browser_nf = 2131623960;
        public static final int ic_browser_tw = 2131623961;
        public static final int ic_browser_yt = 2131623962;
        public static final int ic_dowanload = 2131623963;
        public static final int ic_honor_close = 2131623964;
        public static final int ic_honor_v_closed = 2131623965;
        public static final int ic_honor_v_opened = 2131623966;
        public static final int ic_launcher = 2131623967;
        public static final int ic_launcher_round = 2131623968;
        public static final int icon_back = 2131623969;
        public static final int icon_downloaded_copy = 2131623970;
        public static final int icon_downloaded_delete = 2131623971;
        public static final int icon_downloaded_more = 2131623972;
        public static final int icon_downloaded_post = 2131623973;
        public static final int icon_downloaded_share = 2131623974;
        public static final int icon_downloaded_view = 2131623975;
        public static final int icon_guide = 2131623976;
        public static final int icon_main = 2131623977;
        public static final int icon_table = 2131623978;
        public static final int icon_tw_saver = 2131623979;
        public static final int icon_tw_saver_home = 2131623980;
        public static final int introduce_icon_1 = 2131623981;
        public static final int introduce_icon_2 = 2131623982;
        public static final int introduce_icon_3 = 2131623983;
        public static final int introduce_icon_4 = 2131623984;
        public static final int introduce_ready_icon = 2131623985;
        public static final int iv_brow_clear_outer = 2131623986;
        public static final int safe_mode_gary = 2131623987;
        public static final int start_icon = 2131623988;
        public static final int start_tv_icon = 2131623989;
        public static final int tab_download = 2131623990;
        public static final int tab_download_gary = 2131623991;
        public static final int tab_main = 2131623992;
        public static final int tab_main_gray = 2131623993;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int _1_open_twitter_and_copy_link_to_tweet = 2131820544;
        public static final int _1_open_twitter_click_share_to_of_the_tweet = 2131820545;
        public static final int _2_open_video_downloader = 2131820546;
        public static final int ad_desc = 2131820591;
        public static final int ad_install = 2131820592;
        public static final int ad_title = 2131820593;
        public static final int app_name_down = 2131820622;
        public static final int brow_clear_desc = 2131820630;
        public static final int browser_am = 2131820632;
        public static final int browser_fb = 2131820633;
        public static final int browser_gm = 2131820634;
        public static final int browser_go = 2131820635;
        public static final int browser_gp = 2131820636;
        public static final int browser_hint = 2131820637;
        public static final int browser_ins = 2131820638;
        public static final int browser_nf = 2131820639;
        public static final int browser_page_num = 2131820640;
        public static final int browser_tw = 2131820641;
        public static final int browser_yt = 2131820642;
        public static final int cache_copied = 2131820649;
        public static final int clear_cache = 2131820654;
        public static final int clear_com_desc = 2131820655;
        public static final int com_crashlytics_android_build_id = 2131820658;
        public static final int copy_all = 2131820709;
        public static final int default_web_client_id = 2131820713;
        public static final int delete = 2131820714;
        public static final int dia_clear_cancel = 2131820716;
        public static final int dia_clear_confirm = 2131820717;
        public static final int dia_clear_desc = 2131820718;
        public static final int done = 2131820721;
        public static final int download = 2131820722;
        public static final int downloading = 2131820723;
        public static final int exit_download = 2131820729;
        public static final int facebook_app_id = 2131820734;
        public static final int gcm_defaultSenderId = 2131820740;
        public static final int google_api_key = 2131820741;
        public static final int google_app_id = 2131820742;
        public static final int google_crash_reporting_api_key = 2131820743;
        public static final int google_storage_bucket = 2131820744;
        public static final int home_cache_progress = 2131820746;
        public static final int home_recommended_url_pasted = 2131820747;
        public static final int home_url_pasted = 2131820748;
        public static final int honor_app_name = 2131820749;
        public static final int honor_browser = 2131820750;
        public static final int honor_view_downloaded = 2131820751;
        public static final int honor_view_recommend = 2131820752;
        public static final int how_to_use = 2131820753;
        public static final int i_can_wait = 2131820754;
        public static final int keep_it_on_for_privacy_security = 2131820760;
        public static final int method_1 = 2131820787;
        public static final int method_2 = 2131820788;
        public static final int paste = 2131820844;
        public static final int paste_link_here = 2131820845;
        public static final int policy_content = 2131820856;
        public static final int privacy_policy = 2131820862;
        public static final int private_policy = 2131820863;
        public static final int project_id = 2131820871;
        public static final int protect_content = 2131820872;
        public static final int protect_open = 2131820873;
        public static final int protect_title = 2131820874;
        public static final int rate_us = 2131820882;
        public static final int ready_to_use = 2131820885;
        public static final int repost = 2131820890;
        public static final int safe_mode = 2131820905;
        public static final int share = 2131820921;
        public static final int start_load = 2131820926;
        public static final int tips = 2131820939;
        public static final int tips_content = 2131820940;
        public static final int view_in_twitter = 2131820953;

        private string() {
        }
    }

    public static final class style {
        public static final int AdAttribution = 2131886080;
        public static final int LoadingDialogTheme = 2131886314;
        public static final int Theme_VideoDownloader = 2131886605;
        public static final int TranslucentTheme = 2131886655;
        public static final int theme_transparent = 2131886871;

        private style() {
        }
    }

    public static final class xml {
        public static final int default_remote_ad_config = 2132017154;
        public static final int network_security_config = 2132017155;
        public static final int rc_file_path = 2132017156;

        private xml() {
        }
    }
}
