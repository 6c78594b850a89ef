package com.taobao.update.main;

public final class R {

    public static final class anim {
        public static final int dialog_main_hide_amination = 2130772000;
        public static final int dialog_main_show_amination = 2130772001;
        public static final int dialog_root_hide_amin = 2130772002;
        public static final int dialog_root_show_amin = 2130772003;
    }

    public static final class color {
        public static final int B_A = 2131099648;
        public static final int C_white = 2131099649;
        public static final int E_black_light_3 = 2131099650;
        public static final int F_black_light_4 = 2131099651;
        public static final int G = 2131099652;
        public static final int G_black_light_5 = 2131099653;
        public static final int H_orange_light_1 = 2131099654;
        public static final int K_black_light_6 = 2131099655;
        public static final int T = 2131099656;
        public static final int orange = 2131099840;
        public static final int thumbColor = 2131099899;
        public static final int transparent = 2131099903;
    }

    public static final class drawable {
        public static final int background_transparent = 2131230844;
        public static final int bundle_bg = 2131230859;
        public static final int button_bg_gray = 2131230860;
        public static final int button_bg_normal = 2131230861;
        public static final int button_text_normal = 2131230863;
        public static final int checkbox = 2131230867;
        public static final int checkbox_locked = 2131230868;
        public static final int checkbox_locked_unchecked = 2131230869;
        public static final int checkbox_normal = 2131230870;
        public static final int checkbox_on = 2131230871;
        public static final int dialog_background = 2131230912;
        public static final int progress = 2131231035;
        public static final int progress_bg = 2131231036;
        public static final int progress_drawable = 2131231037;
        public static final int progress_horizontal_bg = 2131231038;
        public static final int shape_button_gray_dw = 2131231082;
        public static final int shape_button_gray_nm = 2131231083;
        public static final int shape_button_normal_ds = 2131231084;
        public static final int shape_button_normal_dw = 2131231085;
        public static final int shape_button_normal_gray_dw = 2131231086;
        public static final int shape_button_normal_gray_nm = 2131231087;
        public static final int shape_button_normal_nm = 2131231088;
    }

    public static final class id {
        public static final int downloadBar = 2131296528;
        public static final int downloadImage = 2131296529;
        public static final int downloadText = 2131296530;
        public static final int line = 2131296713;
        public static final int message_scrollView = 2131296783;
        public static final int pb1 = 2131296898;
        public static final int shape_bacground = 2131297007;
        public static final int tvUpdatePercent = 2131297135;
        public static final int update_button_accept = 2131297319;
        public static final int update_button_cancel = 2131297320;
        public static final int update_contentDialog = 2131297321;
        public static final int update_dialog_content = 2131297322;
        public static final int update_dialog_rootView = 2131297323;
        public static final int update_message = 2131297324;
        public static final int update_title = 2131297325;
    }

    public static final class layout {
        public static final int update_coerce = 2131493102;
        public static final int update_dialog = 2131493103;
        public static final int update_notification = 2131493104;
    }

    public static final class string {
        public static final int atlasdd_deploy_sucess_tip = 2131755074;
        public static final int confirm_forceupdate_cancel;
        public static final int confirm_forceupdate_install;
        public static final int confirm_install_hint = 2131755112;
        public static final int confirm_install_hint1;
        public static final int dialog_message_update_newversion = 2131755118;
        public static final int dialog_title_update_progress = 2131755119;
        public static final int exit = 2131755122;
        public static final int install = 2131755156;
        public static final int notice_errorupdate;
        public static final int notice_noupdate;
        public static final int notice_undercapacity = 2131755166;
        public static final int notice_update_app = 2131755167;
        public static final int notice_update_checking = 2131755168;
        public static final int notice_update_err_io = 2131755169;
        public static final int notice_update_err_md5 = 2131755170;
        public static final int notice_update_err_network = 2131755171;
        public static final int notice_update_err_nonetwork;
        public static final int notice_update_err_url = 2131755173;
        public static final int notice_update_service_err = 2131755174;
        public static final int updata_lephone_text = 2131755343;
        public static final int updata_shakira_text = 2131755344;
        public static final int update_no_network = 2131755347;
        public static final int update_no_sdcard = 2131755348;
        public static final int update_no_sdcard_space;
        public static final int update_notification_downloading = 2131755350;
        public static final int update_notification_error = 2131755351;
        public static final int update_notification_fail = 2131755352;
        public static final int update_notification_finish;
        public static final int update_notification_start = 2131755354;

        static {
            confirm_forceupdate_cancel = 2131755110;
            confirm_forceupdate_install = 2131755111;
            confirm_install_hint1 = 2131755113;
            notice_errorupdate = 2131755164;
            notice_noupdate = 2131755165;
            notice_update_err_nonetwork = 2131755172;
            update_no_sdcard_space = 2131755349;
            update_notification_finish = 2131755353;
        }
    }
}
