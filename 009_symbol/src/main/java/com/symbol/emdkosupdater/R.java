package com.symbol.emdkosupdater;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        /** Defines the size of the vertical margin */
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class id {
        public static final int GridLayout1=0x7f080000;
        public static final int action_settings=0x7f080002;
        public static final int textViewStatus=0x7f080001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050000;
        public static final int alertui_message=0x7f050001;
        public static final int alertui_title=0x7f050002;
        public static final int app_name=0x7f050003;
        public static final int error_battery_low=0x7f050004;
        public static final int error_binding_service=0x7f050005;
        public static final int error_failed_send_update_request=0x7f050006;
        public static final int error_initialization=0x7f050007;
        public static final int error_installation_cancelled=0x7f050008;
        public static final int error_script_creation=0x7f050009;
        public static final int error_service_notconnected=0x7f05000a;
        public static final int error_supported_bsp=0x7f05000b;
        public static final int error_supported_device=0x7f05000c;
        public static final int error_supported_os=0x7f05000d;
        public static final int error_unpacking_updatezip=0x7f05000e;
        public static final int hello_world=0x7f05000f;
        public static final int status_connecting_service=0x7f050010;
        public static final int status_device_update_not_required=0x7f050011;
        public static final int status_failed=0x7f050012;
        public static final int status_script_creation=0x7f050013;
        public static final int status_service_connected=0x7f050014;
        public static final int status_service_disconnected=0x7f050015;
        public static final int status_update_progress=0x7f050016;
        public static final int textview_string=0x7f050017;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
