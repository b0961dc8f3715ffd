package com.almero.app.wallpaperpopup;

public final class R {
    public static final class array {
        public static final int background_entries=0x7f040002;
        public static final int background_simple_entries=0x7f040004;
        public static final int background_simple_values=0x7f040005;
        public static final int background_values=0x7f040003;
        public static final int effect_entries=0x7f040006;
        public static final int effect_values=0x7f040007;
        public static final int lock_after_timeout_entries=0x7f040000;
        public static final int lock_after_timeout_values=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int popup_icon_accessory=0x7f020001;
        public static final int popup_icon_home=0x7f020002;
        public static final int popup_icon_home_lock=0x7f020003;
        public static final int popup_icon_lock=0x7f020004;
        public static final int transparent_background=0x7f020005;
    }
    public static final class id {
        public static final int item_icon=0x7f070000;
        public static final int item_title=0x7f070001;
    }
    public static final class layout {
        public static final int wallpaper_dialog_item=0x7f030000;
    }
    public static final class string {
        public static final int chooser_wallpaper=0x7f05000d;
        public static final int dialog_home_title=0x7f050006;
        public static final int dialog_lock_home_title=0x7f050008;
        public static final int dialog_lock_title=0x7f050007;
        public static final int hold_saving_image=0x7f050000;
        public static final int home_title=0x7f050002;
        public static final int lock_home_title=0x7f050004;
        public static final int lock_title=0x7f050003;
        public static final int smart_flip_title=0x7f050005;
        public static final int wallpaper_setting_title=0x7f050001;
        public static final int warning_dialog_message_live_wallpaper=0x7f05000c;
        public static final int warning_dialog_message_simplemode=0x7f05000b;
        public static final int warning_dialog_message_visual_lock=0x7f050009;
        public static final int warning_dialog_message_visual_lock_home=0x7f05000a;
    }
    public static final class style {
        public static final int Theme_Transparent=0x7f060000;
    }
}
