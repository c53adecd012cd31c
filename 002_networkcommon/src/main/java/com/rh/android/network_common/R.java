package com.rh.android.network_common;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
        public static int loading_new=0x7f020001;
        public static int progressbar_style=0x7f020002;
    }
    public static final class id {
        public static int loading_progressBar=0x7f060001;
        public static int loading_rlayout=0x7f060000;
        public static int loading_txt=0x7f060002;
    }
    public static final class layout {
        public static int loading=0x7f030000;
    }
    public static final class string {
        public static int app_name=0x7f040000;
        public static int loading_txt=0x7f040001;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f050000;
        public static int AppTheme=0x7f050001;
    }
}
