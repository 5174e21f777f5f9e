package com.zenbefen.android.factory.views.wheelview;

public final class R {
    public static final class color {
        public static final int province_line_border = 2131427718;
    }
    public static final class drawable {
        public static final int timepicker_line = 2130839899;
        public static final int wheel_bg = 2130840513;
        public static final int wheel_coins_bg = 2130840515;
        public static final int wheel_val = 2130840516;
        public static final int wheel_val2 = 2130840517;
    }
    public static final class string {
        public static final int app_name = 2131296302;
    }
}
