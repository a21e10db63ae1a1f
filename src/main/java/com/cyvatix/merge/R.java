package com.cyvatix.merge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class color {
        public static final int merge_black = 0x7f050047;
        public static final int merge_gray = 0x7f050048;
        public static final int merge_white = 0x7f050049;
        public static final int theme_brown = 0x7f050065;
        public static final int theme_center = 0x7f050066;
        public static final int theme_high_light = 0x7f050067;
        public static final int theme_light = 0x7f050068;
    }

    public static final class drawable {
        public static final int merge_bg_gradient_theme_30 = 0x7f070068;
        public static final int merge_bg_rc_solid_white_s1_gray_30 = 0x7f070069;
        public static final int merge_bg_solid_white_s1_gray_15 = 0x7f07006a;
        public static final int merge_progress_bg_solid_white_theme_s1_gray_10 = 0x7f07006b;
    }

    public static final class id {
        public static final int merge_cancel_btn = 0x7f0800a7;
        public static final int merge_download_progress = 0x7f0800a8;
        public static final int merge_exit_btn = 0x7f0800a9;
        public static final int merge_install_btn = 0x7f0800aa;
        public static final int merge_know_btn = 0x7f0800ab;
        public static final int merge_message_tv = 0x7f0800ac;
        public static final int merge_submit_btn = 0x7f0800ad;
        public static final int merge_update_btn = 0x7f0800ae;
    }

    public static final class layout {
        public static final int merge_activity_update = 0x7f0b0025;
        public static final int merge_dialog_exit = 0x7f0b0026;
        public static final int merge_dialog_message = 0x7f0b0027;
    }
}
