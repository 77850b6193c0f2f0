package com.neopixl.pixlui;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0d0000;
        public static final int activity_vertical_margin=0x7f0d0001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020077;
    }
    public static final class id {
        public static final int action_settings=0x7f0e0067;
    }
    public static final class menu {
        public static final int main=0x7f0f0001;
    }
    public static final class string {
        public static final int action_settings=0x7f070008;
        public static final int app_name=0x7f070007;
        public static final int hello_world=0x7f070009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0001;
        public static final int AppTheme=0x7f0c0002;
    }
}
