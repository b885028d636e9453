package com.huawei.hms.baselegacyapi;

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        public static final int emui_color_gray_1 = 2131099759;
        public static final int emui_color_gray_10 = 2131099760;
        public static final int emui_color_gray_7 = 2131099761;

    }

    public static final class id {

        private id() {
        }

        public static final int enable_service_text = 2131296512;

    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_endisable_service = 2131492897;

    }

    public static final class string {

        private string() {
        }

        public static final int hms_apk_not_installed_hints = 2131820770;
        public static final int hms_bindfaildlg_message = 2131820771;
        public static final int hms_bindfaildlg_title = 2131820772;
        public static final int hms_confirm = 2131820777;
        public static final int hms_is_spoof = 2131820787;
        public static final int hms_spoof_hints = 2131820790;

    }

    public static final class style {

        private style() {
        }

        public static final int Base_Translucent = 2131886302;

    }
}
