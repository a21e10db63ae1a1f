package com.game.shell;

public final class R {
    public static final class color {
        private color() {}
        public static final int black = 2131034149;
        public static final int purple_200 = 2131034196;
        public static final int purple_500 = 2131034197;
        public static final int purple_700 = 2131034198;
        public static final int teal_200 = 2131034211;
        public static final int teal_700 = 2131034212;
        public static final int theme_brown = 2131034213;
        public static final int theme_center = 2131034214;
        public static final int theme_high_light = 2131034215;
        public static final int theme_light = 2131034216;
        public static final int white = 2131034219;
    }
    public static final class drawable {
        private drawable() {}
        public static final int shell_bg_rc_gradient_theme_20 = 2131165304;
        public static final int shell_default_background = 2131165305;
    }
    public static final class id {
        private id() {}
        public static final int shell_game_background_img = 2131230941;
        public static final int shell_game_web_view = 2131230942;
        public static final int shell_init_btn = 2131230943;
        public static final int shell_login_btn = 2131230944;
    }
    public static final class layout {
        private layout() {}
        public static final int shell_activity_game = 2131427377;
    }
    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 2131492864;
        public static final int ic_launcher_round = 2131492865;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 2131558427;
    }
    public static final class style {
        private style() {}
        public static final int Theme_6kwSdkProject = 2131624181;
    }
}
