package com.cybelia.VioletStorm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int birth_sound=0x7f040000;
        public static final int blaster1=0x7f040001;
        public static final int blaster2=0x7f040002;
        public static final int blaster3=0x7f040003;
        public static final int blaster4=0x7f040004;
        public static final int bomb_shoot=0x7f040005;
        public static final int bonus=0x7f040006;
        public static final int click1=0x7f040007;
        public static final int click2=0x7f040008;
        public static final int desert_music=0x7f040009;
        public static final int destroyed1=0x7f04000a;
        public static final int destroyed2=0x7f04000b;
        public static final int electric=0x7f04000c;
        public static final int error=0x7f04000d;
        public static final int explosion=0x7f04000e;
        public static final int intro=0x7f04000f;
        public static final int laser=0x7f040010;
        public static final int missile1=0x7f040011;
        public static final int missile2=0x7f040012;
        public static final int plasma=0x7f040013;
        public static final int success=0x7f040014;
        public static final int ui_music=0x7f040015;
    }
    public static final class string {
        public static final int allow=0x7f050004;
        public static final int app_name=0x7f050000;
        public static final int application_error=0x7f050005;
        public static final int buy_button=0x7f050009;
        public static final int check_license=0x7f050001;
        public static final int checking_license=0x7f050002;
        public static final int dont_allow=0x7f050003;
        public static final int quit_button=0x7f05000b;
        public static final int retry_button=0x7f05000a;
        public static final int unlicensed_dialog_body=0x7f050007;
        public static final int unlicensed_dialog_retry_body=0x7f050008;
        public static final int unlicensed_dialog_title=0x7f050006;
    }
}
