package com.hipmob.gifanimationdrawable.sample;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131558400;
        public static final int activity_vertical_margin = 2131558401;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837623;
    }

    public static final class id {
        public static final int action_settings = 2131624039;
        public static final int imagebutton = 2131623986;
        public static final int imageview = 2131623987;
    }

    public static final class layout {
        public static final int activity_display_gif = 2130903061;
    }

    public static final class menu {
        public static final int display_gi = 2131689472;
    }

    public static final class raw {
        public static final int anim1 = 2131165184;
        public static final int anim2 = 2131165185;
    }

    public static final class string {
        public static final int action_settings = 2131230728;
        public static final int app_name = 2131230727;
        public static final int hello_world = 2131230729;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492865;
        public static final int AppTheme = 2131492866;
    }
}
