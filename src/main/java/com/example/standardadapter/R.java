package com.example.standardadapter;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130772244;
        public static final int spanCount = 2130772245;
        public static final int reverseLayout = 2130772246;
        public static final int stackFromEnd = 2130772247;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166041;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131166042;
        public static final int item_touch_helper_swipe_escape_velocity = 2131166043;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131558410;
    }
    public static final class string {
        public static final int app_name = 2131230755;
    }
    public static final class styleable {
        public static final int RecyclerView[] = { 0x010100c4, 0x010100f1, 0x7f010114, 0x7f010115, 0x7f010116, 0x7f010117 };
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
