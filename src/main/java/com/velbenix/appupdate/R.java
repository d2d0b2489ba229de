package com.velbenix.appupdate;

public final class R {
    public static final class xml {
        public static final int util_code_provider_paths = 2131951627;

        private xml() {

        }
    }

    public static final class style {
        public static final int ActivityTranslucent = 2131820544;
        public static final int AppTheme = 2131820555;
        public static final int MyDialogStyle = 2131820790;
        public static final int NotificationContent = 2131820794;
        public static final int NotificationTitle = 2131820795;

        private style() {

        }
    }

    public static final class string {
        public static final int action_settings = 2131755084;
        public static final int app_name = 2131755138;
        public static final int hello_world = 2131755455;

        private string() {

        }
    }

    public static final class mipmap {
        public static final int icon = 2131558410;

        private mipmap() {

        }
    }

    public static final class menu {
        public static final int menu_main = 2131492867;

        private menu() {

        }
    }

    public static final class layout {
        public static final int activity_install_dialog = 2131427424;
        public static final int activity_update_dialog = 2131427487;
        public static final int dialog_two_btn = 2131427633;
        public static final int down_notification = 2131427638;
        public static final int normal_dialog_layout = 2131428107;
        public static final int notifycation_layout = 2131428124;
        public static final int update_activity_main = 2131428251;
        public static final int update_dialog_layout = 2131428252;

        private layout() {

        }
    }

    public static final class id {
        public static final int IconIV = 2131296263;
        public static final int action_settings = 2131296293;
        public static final int btn_cancel = 2131296457;
        public static final int btn_ok = 2131296472;
        public static final int custom_progress_icon = 2131296675;
        public static final int custom_progressbar = 2131296676;
        public static final int download_dialog_bar = 2131296734;
        public static final int download_dialog_bt = 2131296735;
        public static final int download_dialog_persent = 2131296736;
        public static final int hello = 2131297009;
        public static final int intall_cancle = 2131297329;
        public static final int intall_confirm = 2131297330;
        public static final int intall_des = 2131297331;
        public static final int lin_content = 2131297929;
        public static final int loadingImageView = 2131298113;
        public static final int notifycation_parent_layout = 2131298272;
        public static final int progressBar = 2131298444;
        public static final int progressTv = 2131298446;
        public static final int text_content = 2131299012;
        public static final int text_title = 2131299120;
        public static final int tv_custom_progress_status = 2131299275;
        public static final int tv_custom_progress_title = 2131299276;
        public static final int update_cancle = 2131299466;
        public static final int update_confirm = 2131299467;
        public static final int update_des = 2131299468;
        public static final int update_name = 2131299469;

        private id() {

        }
    }

    public static final class drawable {
        public static final int bg_btn_cancle_shap = 2131230897;
        public static final int bg_btn_ok_shap = 2131230898;
        public static final int dialog_bg = 2131231178;
        public static final int dialog_bg_base = 2131231180;
        public static final int dialog_btn_ok_select = 2131231182;
        public static final int dialog_btn_select = 2131231183;
        public static final int dialog_sim_btn_select = 2131231191;
        public static final int fake_user_head_icon = 2131231250;
        public static final int progressbarclor = 2131232429;
        public static final int progresssape = 2131232430;

        private drawable() {

        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165269;
        public static final int activity_vertical_margin = 2131165270;
        public static final int activity_vertical_margin_buttom = 2131165271;

        private dimen() {

        }
    }

    public static final class color {
        public static final int bt_color = 2131099770;
        public static final int dialog_bg_shite = 2131100138;

        private color() {

        }
    }
}
