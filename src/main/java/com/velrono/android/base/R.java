package com.velrono.android.base;

public final class R {
    public static final class layout {
        public static final int activity_main = 2130903098;
    }

    public static final class menu {
        public static final int main = 2131623943;
    }

    public static final class string {
        public static final int action_settings = 2131099819;
        public static final int app_name = 2131099989;
        public static final int hello_world = 2131100403;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230731;
        public static final int AppTheme = 2131230883;
    }

    public static final class id {
        public static final int action_settings = 2131495335;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165200;
        public static final int activity_vertical_margin = 2131165259;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130838048;
    }
}
