package com.taobao.update.bundle;

public final class R {
    public static final class drawable {
        public static final int background_transparent = 0x7f08007c;
        public static final int bundle_bg = 0x7f08008b;
        public static final int button_bg_gray = 0x7f08008c;
        public static final int button_bg_normal = 0x7f08008d;
        public static final int button_text_normal = 0x7f08008f;
        public static final int checkbox = 0x7f080093;
        public static final int checkbox_locked = 0x7f080094;
        public static final int checkbox_locked_unchecked = 0x7f080095;
        public static final int checkbox_normal = 0x7f080096;
        public static final int checkbox_on = 0x7f080097;
        public static final int dialog_background = 0x7f0800c0;
        public static final int progress = 0x7f08013b;
        public static final int progress_bg = 0x7f08013c;
        public static final int progress_drawable = 0x7f08013d;
        public static final int progress_horizontal_bg = 0x7f08013e;
        public static final int shape_button_gray_dw = 0x7f08016a;
        public static final int shape_button_gray_nm = 0x7f08016b;
        public static final int shape_button_normal_ds = 0x7f08016c;
        public static final int shape_button_normal_dw = 0x7f08016d;
        public static final int shape_button_normal_gray_dw = 0x7f08016e;
        public static final int shape_button_normal_gray_nm = 0x7f08016f;
        public static final int shape_button_normal_nm = 0x7f080170;

    }

    public static final class color {
        public static final int B_A = 0x7f060000;
        public static final int C_white = 0x7f060001;
        public static final int E_black_light_3 = 0x7f060002;
        public static final int F_black_light_4 = 0x7f060003;
        public static final int G = 0x7f060004;
        public static final int G_black_light_5 = 0x7f060005;
        public static final int H_orange_light_1 = 0x7f060006;
        public static final int K_black_light_6 = 0x7f060007;
        public static final int T = 0x7f060008;
        public static final int orange = 0x7f0600c0;
        public static final int thumbColor = 0x7f0600fb;
        public static final int transparent = 0x7f0600ff;
    }

    public static final class anim {
        public static final int dialog_main_hide_amination = 0x7f010020;
        public static final int dialog_main_show_amination = 0x7f010021;
        public static final int dialog_root_hide_amin = 0x7f010022;
        public static final int dialog_root_show_amin = 0x7f010023;
    }


    public static final class id {
        public static final int pb1 = 0x7f090282;
        public static final int update_button_accept = 0x7f090427;
        public static final int update_button_cancel = 0x7f090428;
        public static final int update_contentDialog = 0x7f090429;
        public static final int update_dialog_content = 0x7f09042a;
        public static final int update_dialog_rootView = 0x7f09042b;
        public static final int message_scrollView = 0x7f09020f;
        public static final int update_message = 0x7f09042c;
        public static final int update_title = 0x7f09042d;
        public static final int line = 0x7f0901c9;
        public static final int shape_bacground = 0x7f0902ef;
        public static final int tvUpdatePercent = 0x7f09036f;

        public static final int downloadImage = 0x7f090111;
        public static final int downloadBar = 0x7f090110;
        public static final int downloadText = 0x7f090112;
    }

    public static final class layout {
        public static final int update_coerce = 0x7f0c00ee;
        public static final int update_dialog = 0x7f0c00ef;
        public static final int update_notification = 0x7f0c00f0;

    }

    public static final class string {
        public static final int install = 0x7f100094;
        public static final int atlasdd_deploy_sucess_tip = 0x7f100042;
        public static final int update_no_network = 0x7f100153;
        public static final int update_no_sdcard = 0x7f100154;
        public static final int update_no_sdcard_space = 0x7f100155;
        public static final int dialog_title_update_progress = 0x7f10006f;
        public static final int dialog_message_update_newversion= 0x7f10006e;


        public static final int confirm_forceupdate_cancel = 0x7f100066;
        public static final int confirm_forceupdate_install = 0x7f100067;
        public static final int confirm_install_hint = 0x7f100068;
        public static final int confirm_install_hint1 = 0x7f100069;
        public static final int exit = 0x7f100072;

        public static final int notice_errorupdate = 0x7f10009c;



        public static final int notice_noupdate = 0x7f10009d;
        public static final int notice_undercapacity = 0x7f10009e;
        public static final int notice_update_app = 0x7f10009f;
        public static final int notice_update_checking = 0x7f1000a0;
        public static final int notice_update_err_io = 0x7f1000a1;
        public static final int notice_update_err_md5 = 0x7f1000a2;
        public static final int notice_update_err_nonetwork = 0x7f1000a4;
        public static final int notice_update_err_network = 0x7f1000a3;
        public static final int notice_update_err_url = 0x7f1000a5;
        public static final int notice_update_service_err = 0x7f1000a6;

        public static final int update_notification_start = 0x7f10015a;
        public static final int update_notification_finish = 0x7f100159;
        public static final int update_notification_downloading = 0x7f100156;
        public static final int update_notification_error = 0x7f100157;
        public static final int update_notification_fail = 0x7f100158;
        public static final int updata_lephone_text = 0x7f10014f;
        public static final int updata_shakira_text = 0x7f100150;




    }
}
