package com.netease.sgrlz.common;

public final class R {

    private R() {}

    public static final class array {
        private array() {}

        public static int uni_gm_img_pick_dlg_items = 0x7f010000;
    }

    public static final class attr {
        private attr() {}

        public static int cropImageStyle = 0x7f020000;
        public static int fixdBug = 0x7f020001;
        public static int highlightColor = 0x7f020002;
        public static int showHandles = 0x7f020003;
        public static int showThirds = 0x7f020004;
    }

    public static final class bool {
        private bool() {}

        public static int unisdk__config_landscape = 0x7f030000;
        public static int unisdk_common_isTablet = 0x7f030001;
    }

    public static final class color {
        private color() {}

        public static int crop__button_bar = 0x7f040000;
        public static int crop__button_text = 0x7f040001;
        public static int crop__selector_focused = 0x7f040002;
        public static int crop__selector_pressed = 0x7f040003;
        public static int uni_gm_text_color = 0x7f040004;
        public static int uni_gm_text_focus_color = 0x7f040005;
        public static int unisdk__anti_addiction_font_13 = 0x7f040006;
        public static int unisdk__anti_addiction_font_15 = 0x7f040007;
        public static int unisdk__font_h15 = 0x7f040008;
        public static int unisdk__font_h15_pressed = 0x7f040009;
        public static int unisdk__font_h16 = 0x7f04000a;
        public static int unisdk__transparent = 0x7f04000b;
        public static int unisdk_alert_dialog__selector_font_h15 = 0x7f04000c;
    }

    public static final class dimen {
        private dimen() {}

        public static int crop__bar_height = 0x7f050000;
        public static int uni_gm_f_confirm_dialog_height = 0x7f050001;
        public static int uni_gm_f_confirm_dialog_width = 0x7f050002;
        public static int uni_gm_f_expand_item_line_height = 0x7f050003;
        public static int uni_gm_f_expand_item_line_width = 0x7f050004;
        public static int uni_gm_f_expand_item_margin = 0x7f050005;
        public static int uni_gm_top_bar_margin = 0x7f050006;
        public static int unisdk__anti_addiction_dialog_width = 0x7f050007;
        public static int unisdk__anti_addiction_font_13 = 0x7f050008;
        public static int unisdk__anti_addiction_font_15 = 0x7f050009;
        public static int unisdk__btn_02_height = 0x7f05000a;
        public static int unisdk__btn_02_width = 0x7f05000b;
        public static int unisdk__dialog_content_max_height = 0x7f05000c;
        public static int unisdk__font_h15 = 0x7f05000d;
        public static int unisdk__font_h16 = 0x7f05000e;
        public static int unisdk__shadow_btn_02_landscape_height = 0x7f05000f;
        public static int unisdk__space_10 = 0x7f050010;
        public static int unisdk__space_15 = 0x7f050011;
        public static int unisdk__space_20 = 0x7f050012;
        public static int unisdk__space_5 = 0x7f050013;
        public static int unisdk__space_53 = 0x7f050014;
        public static int unisdk__space_6 = 0x7f050015;
        public static int unisdk__space_9 = 0x7f050016;
        public static int unisdk__window_inner_02_height = 0x7f050017;
        public static int unisdk__window_inner_02_width = 0x7f050018;
    }

    public static final class drawable {
        private drawable() {}

        public static int black = 0x7f060000;
        public static int crop__divider = 0x7f060001;
        public static int crop__ic_cancel = 0x7f060002;
        public static int crop__ic_done = 0x7f060003;
        public static int crop__selectable_background = 0x7f060004;
        public static int crop__texture = 0x7f060005;
        public static int crop__tile = 0x7f060006;
        public static int ic_launcher = 0x7f060007;
        public static int init = 0x7f060008;
        public static int login_close = 0x7f060009;
        public static int notification = 0x7f06000a;
        public static int sdk_notice_bg = 0x7f06000b;
        public static int sdk_notice_bg_port = 0x7f06000c;
        public static int sdk_notice_close_bg = 0x7f06000d;
        public static int sdk_notice_title_bg = 0x7f06000e;
        public static int super_dialog_button = 0x7f06000f;
        public static int super_dialog_button_normal = 0x7f060010;
        public static int super_dialog_privacy_bg = 0x7f060011;
        public static int super_float_dark = 0x7f060012;
        public static int super_float_dark_left = 0x7f060013;
        public static int super_float_dark_right = 0x7f060014;
        public static int super_float_light = 0x7f060015;
        public static int super_green_point = 0x7f060016;
        public static int super_menu_check = 0x7f060017;
        public static int super_menu_exit = 0x7f060018;
        public static int super_menu_logout = 0x7f060019;
        public static int super_menu_role = 0x7f06001a;
        public static int super_notice_bg = 0x7f06001b;
        public static int super_notice_button = 0x7f06001c;
        public static int super_red_point = 0x7f06001d;
        public static int super_sdk_age_12 = 0x7f06001e;
        public static int super_sdk_age_16 = 0x7f06001f;
        public static int super_sdk_age_8 = 0x7f060020;
        public static int super_server_bg = 0x7f060021;
        public static int super_service_bg_normal = 0x7f060022;
        public static int super_service_close_button = 0x7f060023;
        public static int super_service_line_bg = 0x7f060024;
        public static int toast_style = 0x7f060025;
        public static int toast_warn = 0x7f060026;
        public static int uni_gm_c = 0x7f060027;
        public static int uni_gm_c_p = 0x7f060028;
        public static int uni_gm_c_s = 0x7f060029;
        public static int uni_gm_f_alert_dialog_bg = 0x7f06002a;
        public static int uni_gm_f_baoxiang = 0x7f06002b;
        public static int uni_gm_f_close = 0x7f06002c;
        public static int uni_gm_f_expand_bg = 0x7f06002d;
        public static int uni_gm_f_icon = 0x7f06002e;
        public static int uni_gm_f_icon_press = 0x7f06002f;
        public static int uni_gm_f_jingling = 0x7f060030;
        public static int uni_gm_f_libao = 0x7f060031;
        public static int uni_gm_f_luntan = 0x7f060032;
        public static int uni_gm_f_red = 0x7f060033;
        public static int uni_gm_f_xiaoxi = 0x7f060034;
        public static int uni_gm_f_zhuanshu = 0x7f060035;
        public static int uni_gm_l_b = 0x7f060036;
        public static int uni_gm_l_b_p = 0x7f060037;
        public static int uni_gm_l_b_s = 0x7f060038;
        public static int uni_gm_l_q = 0x7f060039;
        public static int uni_gm_l_q_p = 0x7f06003a;
        public static int uni_gm_l_q_s = 0x7f06003b;
        public static int uni_gm_p_b = 0x7f06003c;
        public static int uni_gm_p_b_p = 0x7f06003d;
        public static int uni_gm_p_b_s = 0x7f06003e;
        public static int uni_gm_p_q = 0x7f06003f;
        public static int uni_gm_p_q_p = 0x7f060040;
        public static int uni_gm_p_q_s = 0x7f060041;
        public static int uni_gm_r = 0x7f060042;
        public static int uni_gm_r_p = 0x7f060043;
        public static int uni_gm_r_s = 0x7f060044;
        public static int unisdk_alert_dialog__img_bg = 0x7f060045;
        public static int unisdk_alert_dialog__negative_btn = 0x7f060046;
        public static int unisdk_alert_dialog__negative_btn_normal = 0x7f060047;
        public static int unisdk_alert_dialog__negative_btn_pressed = 0x7f060048;
        public static int unisdk_alert_dialog__positive_btn = 0x7f060049;
        public static int unisdk_alert_dialog__positive_btn_normal = 0x7f06004a;
        public static int unisdk_alert_dialog__positive_btn_pressed = 0x7f06004b;
        public static int unisdk_webview_close = 0x7f06004c;
        public static int warn_style = 0x7f06004d;
    }

    public static final class id {
        private id() {}

        public static int ButtonCancel = 0x7f070000;
        public static int ButtonComfirm = 0x7f070001;
        public static int ButtonRsyncAll = 0x7f070002;
        public static int always = 0x7f070003;
        public static int back = 0x7f070004;
        public static int bg = 0x7f070005;
        public static int bottom_layout = 0x7f070006;
        public static int btn_cancel = 0x7f070007;
        public static int btn_done = 0x7f070008;
        public static int buttonRsyncScript = 0x7f070009;
        public static int buttonStartEngine = 0x7f07000a;
        public static int cancel_button = 0x7f07000b;
        public static int cancel_tv = 0x7f07000c;
        public static int changing = 0x7f07000d;
        public static int close = 0x7f07000e;
        public static int close_button = 0x7f07000f;
        public static int confirm1_tv = 0x7f070010;
        public static int content_view = 0x7f070011;
        public static int crop_image = 0x7f070012;
        public static int done_cancel_bar = 0x7f070013;
        public static int edit_text = 0x7f070014;
        public static int forward = 0x7f070015;
        public static int icon_iv = 0x7f070016;
        public static int icon_red_iv = 0x7f070017;
        public static int img_line = 0x7f070018;
        public static int iv_custom_service = 0x7f070019;
        public static int iv_logout = 0x7f07001a;
        public static int labelConnectServer = 0x7f07001b;
        public static int labelDumpText = 0x7f07001c;
        public static int labelUpdateStatus = 0x7f07001d;
        public static int never = 0x7f07001e;
        public static int ok_button = 0x7f07001f;
        public static int privacy_agreement = 0x7f070020;
        public static int privacy_desc1 = 0x7f070021;
        public static int privacy_desc2 = 0x7f070022;
        public static int privacy_desc3 = 0x7f070023;
        public static int privacy_disagree = 0x7f070024;
        public static int privacy_title = 0x7f070025;
        public static int progressBar1 = 0x7f070026;
        public static int refresh = 0x7f070027;
        public static int serviceName1 = 0x7f070028;
        public static int serviceName2 = 0x7f070029;
        public static int serviceTime1 = 0x7f07002a;
        public static int serviceTime2 = 0x7f07002b;
        public static int status_1 = 0x7f07002c;
        public static int status_2 = 0x7f07002d;
        public static int super_content_tv = 0x7f07002e;
        public static int super_custom_check = 0x7f07002f;
        public static int super_custom_exit = 0x7f070030;
        public static int super_custom_logout = 0x7f070031;
        public static int super_custom_role = 0x7f070032;
        public static int super_ico = 0x7f070033;
        public static int super_iknow_tv = 0x7f070034;
        public static int super_layout_left = 0x7f070035;
        public static int super_login_btn = 0x7f070036;
        public static int super_login_help = 0x7f070037;
        public static int super_login_iv = 0x7f070038;
        public static int super_login_password = 0x7f070039;
        public static int super_login_user = 0x7f07003a;
        public static int super_menu = 0x7f07003b;
        public static int super_notice_web = 0x7f07003c;
        public static int super_parent = 0x7f07003d;
        public static int super_title_tv = 0x7f07003e;
        public static int super_toast_text = 0x7f07003f;
        public static int super_version_code = 0x7f070040;
        public static int super_warn_dialog_cancle = 0x7f070041;
        public static int super_warn_dialog_ok = 0x7f070042;
        public static int super_warn_dialog_text = 0x7f070043;
        public static int super_warn_dialog_title = 0x7f070044;
        public static int sure_tv = 0x7f070045;
        public static int surfaceView1 = 0x7f070046;
        public static int title = 0x7f070047;
        public static int tv_agree = 0x7f070048;
        public static int tv_cancel = 0x7f070049;
        public static int tv_content = 0x7f07004a;
        public static int tv_custom_service = 0x7f07004b;
        public static int tv_float_popup_protect = 0x7f07004c;
        public static int tv_logout = 0x7f07004d;
        public static int tv_title = 0x7f07004e;
        public static int unisdk__alert_btn_divider = 0x7f07004f;
        public static int unisdk__alert_dialog_footer = 0x7f070050;
        public static int unisdk__alert_dialog_selector = 0x7f070051;
        public static int unisdk__alert_message = 0x7f070052;
        public static int unisdk__alert_negative = 0x7f070053;
        public static int unisdk__alert_positive = 0x7f070054;
        public static int unisdk__alert_title = 0x7f070055;
        public static int view_1 = 0x7f070056;
        public static int view_2 = 0x7f070057;
        public static int web = 0x7f070058;
    }

    public static final class layout {
        private layout() {}

        public static int crop__activity_crop = 0x7f080000;
        public static int crop__layout_done_cancel = 0x7f080001;
        public static int dumpview = 0x7f080002;
        public static int inputview = 0x7f080003;
        public static int inputview2 = 0x7f080004;
        public static int main = 0x7f080005;
        public static int super_dialog_privacy = 0x7f080006;
        public static int super_float_dialog = 0x7f080007;
        public static int super_float_left = 0x7f080008;
        public static int super_float_right = 0x7f080009;
        public static int super_forbid_dialog = 0x7f08000a;
        public static int super_login = 0x7f08000b;
        public static int super_menu_check = 0x7f08000c;
        public static int super_menu_logout = 0x7f08000d;
        public static int super_menu_role = 0x7f08000e;
        public static int super_menu_share = 0x7f08000f;
        public static int super_notice_dialog = 0x7f080010;
        public static int super_notice_new_dialog = 0x7f080011;
        public static int super_service_dialog = 0x7f080012;
        public static int super_toast = 0x7f080013;
        public static int super_user_privacy_dialog = 0x7f080014;
        public static int super_warn_dialog = 0x7f080015;
        public static int uni_gm_confirm_dialog = 0x7f080016;
        public static int uni_gm_float_view = 0x7f080017;
        public static int uni_gm_web_dialog_landscape = 0x7f080018;
        public static int uni_gm_web_dialog_portrait = 0x7f080019;
        public static int unisdk_alert_dialog_view = 0x7f08001a;
        public static int unisdk_webview_progressdialog = 0x7f08001b;
        public static int videoview = 0x7f08001c;
        public static int welcomeview = 0x7f08001d;
    }

    public static final class raw {
        private raw() {}

        public static int pushconfig = 0x7f090000;
    }

    public static final class string {
        private string() {}

        public static int CFBundleVersion = 0x7f0a0000;
        public static int NEED_CELLULAR_PERMISSION = 0x7f0a0001;
        public static int app_name = 0x7f0a0002;
        public static int crop__cancel = 0x7f0a0003;
        public static int crop__done = 0x7f0a0004;
        public static int crop__pick_error = 0x7f0a0005;
        public static int crop__saving = 0x7f0a0006;
        public static int crop__wait = 0x7f0a0007;
        public static int exit = 0x7f0a0008;
        public static int neox_abort = 0x7f0a0009;
        public static int neox_available = 0x7f0a000a;
        public static int neox_back = 0x7f0a000b;
        public static int neox_cancel = 0x7f0a000c;
        public static int neox_confirm = 0x7f0a000d;
        public static int neox_dumpview_cancel = 0x7f0a000e;
        public static int neox_dumpview_confirm = 0x7f0a000f;
        public static int neox_dumpview_label = 0x7f0a0010;
        public static int neox_hello = 0x7f0a0011;
        public static int neox_ignore = 0x7f0a0012;
        public static int neox_launcher_adjust_res = 0x7f0a0013;
        public static int neox_launcher_asset_size_to_copy = 0x7f0a0014;
        public static int neox_launcher_auto_res = 0x7f0a0015;
        public static int neox_launcher_check_update = 0x7f0a0016;
        public static int neox_launcher_continue = 0x7f0a0017;
        public static int neox_launcher_copy_data = 0x7f0a0018;
        public static int neox_launcher_copying = 0x7f0a0019;
        public static int neox_launcher_data_dir = 0x7f0a001a;
        public static int neox_launcher_data_sd = 0x7f0a001b;
        public static int neox_launcher_device_test = 0x7f0a001c;
        public static int neox_launcher_downloading = 0x7f0a001d;
        public static int neox_launcher_external_sd = 0x7f0a001e;
        public static int neox_launcher_failure = 0x7f0a001f;
        public static int neox_launcher_failure_checkupdate = 0x7f0a0020;
        public static int neox_launcher_failure_engine = 0x7f0a0021;
        public static int neox_launcher_internal_sd = 0x7f0a0022;
        public static int neox_launcher_multithread_gpures = 0x7f0a0023;
        public static int neox_launcher_multithread_render = 0x7f0a0024;
        public static int neox_launcher_network_error = 0x7f0a0025;
        public static int neox_launcher_no_enough_space = 0x7f0a0026;
        public static int neox_launcher_not_wifi = 0x7f0a0027;
        public static int neox_launcher_start_game = 0x7f0a0028;
        public static int neox_launcher_stop = 0x7f0a0029;
        public static int neox_launcher_updating = 0x7f0a002a;
        public static int neox_launcher_warn = 0x7f0a002b;
        public static int neox_no = 0x7f0a002c;
        public static int neox_pick_from_camera = 0x7f0a002d;
        public static int neox_pick_from_library = 0x7f0a002e;
        public static int neox_pick_image = 0x7f0a002f;
        public static int neox_retry = 0x7f0a0030;
        public static int neox_root = 0x7f0a0031;
        public static int neox_unavailable = 0x7f0a0032;
        public static int neox_version_name = 0x7f0a0033;
        public static int neox_welcomeview_rsync_all = 0x7f0a0034;
        public static int neox_welcomeview_rsync_script = 0x7f0a0035;
        public static int neox_welcomeview_start_engine = 0x7f0a0036;
        public static int neox_welcomeview_total_update_file_num = 0x7f0a0037;
        public static int neox_welcomeview_updated_file_num = 0x7f0a0038;
        public static int neox_yes = 0x7f0a0039;
        public static int obb_file_checking = 0x7f0a003a;
        public static int obb_file_error_game_exit = 0x7f0a003b;
        public static int uni_gm_f_close = 0x7f0a003c;
        public static int uni_gm_f_close_cancel = 0x7f0a003d;
        public static int uni_gm_f_close_confirm1 = 0x7f0a003e;
        public static int uni_gm_f_close_confirm2 = 0x7f0a003f;
        public static int uni_gm_f_close_sure = 0x7f0a0040;
        public static int uni_gm_f_msg = 0x7f0a0041;
        public static int uni_gm_f_private = 0x7f0a0042;
        public static int uni_gm_img_pick_dlg_title = 0x7f0a0043;
        public static int unisdk_alert_dialog_info = 0x7f0a0044;
        public static int unisdk_alert_dialog_positive = 0x7f0a0045;
        public static int unisdk_alert_dialog_tips = 0x7f0a0046;
    }

    public static final class style {
        private style() {}

        public static int Crop = 0x7f0b0000;
        public static int Crop_ActionButton = 0x7f0b0001;
        public static int Crop_ActionButtonText = 0x7f0b0002;
        public static int Crop_ActionButtonText_Cancel = 0x7f0b0003;
        public static int Crop_ActionButtonText_Done = 0x7f0b0004;
        public static int Crop_DoneCancelBar = 0x7f0b0005;
        public static int NeteaseUniSDK = 0x7f0b0006;
        public static int NeteaseUniSDK_AlertDialog = 0x7f0b0013;
        public static int NeteaseUniSDK_AntiAddiction = 0x7f0b0007;
        public static int NeteaseUniSDK_AntiAddiction_FontTheme = 0x7f0b0008;
        public static int NeteaseUniSDK_AntiAddiction_FontTheme_H13 = 0x7f0b0009;
        public static int NeteaseUniSDK_AntiAddiction_FontTheme_H15 = 0x7f0b000a;
        public static int NeteaseUniSDK_FontTheme = 0x7f0b000b;
        public static int NeteaseUniSDK_FontTheme_H15 = 0x7f0b000c;
        public static int NeteaseUniSDK_FontTheme_H16 = 0x7f0b000d;
        public static int NeteaseUniSDK_Shadow = 0x7f0b000e;
        public static int NeteaseUniSDK_Shadow_02 = 0x7f0b000f;
        public static int NeteaseUniSDK_Window = 0x7f0b0010;
        public static int NeteaseUniSDK_Window_02 = 0x7f0b0011;
        public static int NeteaseUniSDK_Window_02_Dialog = 0x7f0b0012;
        public static int super_baseDialog = 0x7f0b0014;
        public static int super_custom = 0x7f0b0015;
        public static int super_dialog = 0x7f0b0016;
        public static int super_menu_layout = 0x7f0b0017;
        public static int super_menu_text = 0x7f0b0018;
        public static int super_zDialog = 0x7f0b0019;
        public static int uni_gm_dialog = 0x7f0b001a;
        public static int unisdk_webview_dialog = 0x7f0b001b;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] CropImageView = {2130837506, 2130837507, 2130837508};
        public static int CropImageView_highlightColor = 0;
        public static int CropImageView_showHandles = 1;
        public static int CropImageView_showThirds = 2;
        public static int[] FixdBugViewHHH = {2130837505};
        public static int FixdBugViewHHH_fixdBug = 0;
    }

    public static final class xml {
        private xml() {}

        public static int gm_provider_paths = 0x7f0d0000;
        public static int provider_paths = 0x7f0d0001;
    }
}
