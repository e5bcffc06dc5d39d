package com.taltadex.okhttp;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837652;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296274;
        public static final int activity_vertical_margin = 2131296325;
    }

    public static final class id {
        public static final int action_settings = 2131624459;
    }

    public static final class layout {
        public static final int activity_main = 2130968605;
    }

    public static final class menu {
        public static final int main = 2131689472;
    }

    public static final class string {
        public static final int action_settings = 2131165240;
        public static final int app_name = 2131165243;
        public static final int hello_world = 2131165316;
    }
}
