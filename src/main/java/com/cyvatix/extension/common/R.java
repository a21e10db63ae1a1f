package com.cyvatix.extension.common;

public final class R {

    public static final class color {

        public static final int common_gray = 2131034158;
        public static final int common_transparent_gray = 2131034159;
        public static final int common_white = 2131034160;
    }

    public static final class drawable {

        public static final int common_anim_loading = 2131165278;
        public static final int common_bg_rc_solid_white_s1_gray_10 = 2131165279;
        public static final int common_loading_1 = 2131165280;
        public static final int common_loading_2 = 2131165281;
        public static final int common_loading_3 = 2131165282;
        public static final int common_loading_4 = 2131165283;
        public static final int common_loading_5 = 2131165284;
        public static final int common_loading_6 = 2131165285;
        public static final int common_loading_7 = 2131165286;
        public static final int common_loading_8 = 2131165287;
    }

    public static final class id {

        public static final int common_loading_img = 2131230822;
        public static final int common_loading_tv = 2131230823;
        public static final int container_right_title_bar = 2131230824;
        public static final int container_top_title_bar = 2131230825;
        public static final int hg6kw_content_layout = 2131230865;
        public static final int viewStub_right_title_bar = 2131231001;
        public static final int viewStub_top_title_bar = 2131231002;
        public static final int webview = 2131231008;
    }

    public static final class layout {

        public static final int common_base_webview = 2131427362;
        public static final int common_loading_layout = 2131427363;
    }

    public static final class style {

        public static final int CommonDialogTheme = 2131624097;
    }

    public static final class xml {

        public static final int common_files_path = 2131755008;
        public static final int common_http_set = 2131755009;
    }
}
