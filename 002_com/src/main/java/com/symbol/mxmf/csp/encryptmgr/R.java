package com.symbol.mxmf.csp.encryptmgr;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837504;
    }
    public static final class string {
        public static final int app_name = 2130903040;
        public static final int create_efs_progress_message = 2130903041;
        public static final int delete_efs_progress_message = 2130903044;
        public static final int encrypt_sdcard_progress_message = 2130903045;
        public static final int format_sdcard_progress_message = 2130903046;
        public static final int mount_efs_progress_message = 2130903042;
        public static final int unmount_efs_progress_message = 2130903043;
    }
    public static final class style {
        public static final int AppBaseTheme = 2130968576;
        public static final int AppTheme = 2130968577;
    }
}
