package androidx.recyclerview;

public final class R {
    public static final class attr {
        public static final int fastScrollEnabled = 0x7f0301e5;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0301e6;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0301e7;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0301e8;
        public static final int fastScrollVerticalTrackDrawable = 0x7f0301e9;
        public static final int layoutManager = 0x7f030282;
        public static final int recyclerViewStyle = 0x7f0303b2;
        public static final int reverseLayout = 0x7f0303b9;
        public static final int spanCount = 0x7f0303f5;
        public static final int stackFromEnd = 0x7f030407;
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7f060092;
        public static final int fastscroll_margin = 0x7f060093;
        public static final int fastscroll_minimum_range = 0x7f060094;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f06009c;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f06009d;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f06009e;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0800f0;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100eb, 0x010100f1, 0x7f0301e5,
                0x7f0301e6, 0x7f0301e7, 0x7f0301e8, 0x7f0301e9,
                0x7f030282, 0x7f0303b9, 0x7f0303f5, 0x7f030407
        };
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
    }
}
