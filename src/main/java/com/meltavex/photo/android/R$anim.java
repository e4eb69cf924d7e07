package com.meltavex.photo.android;

/**
 * Each constant is a resource ID in the form 0xPPTTEEEE: package byte 0x7f, type byte, then the
 * entry index. Every animation here shares type 0x04, so only the low 16 bits differ.
 */
public final class R$anim {
    public static final int activity_switch_pop_out_close_enter = 0x7f040000;
    public static final int activity_switch_pop_out_close_exit = 0x7f040001;
    public static final int activity_switch_pop_out_open_enter = 0x7f040002;
    public static final int activity_switch_pop_out_open_exit = 0x7f040003;
    public static final int album_in = 0x7f040004;
    public static final int album_out = 0x7f040005;
    public static final int center_scale_in = 0x7f040006;
    public static final int center_scale_out = 0x7f040007;
    public static final int my_flower_anim = 0x7f040008;
    public static final int roll_down = 0x7f040009;
    public static final int roll_up = 0x7f04000a;
    public static final int slide_in_from_bottom = 0x7f04000b;
    public static final int slide_in_from_top = 0x7f04000c;
    public static final int slide_out_to_bottom = 0x7f04000d;
    public static final int slide_out_to_top = 0x7f04000e;
    public static final int still_when_down = 0x7f04000f;
    public static final int still_when_up = 0x7f040010;
    public static final int v4_left_enter = 0x7f040011;
    public static final int v4_left_exit = 0x7f040012;
    public static final int v4_right_enter = 0x7f040013;
    public static final int v4_right_exit = 0x7f040014;
    /**
     * This has entry index 0x15, which is 21, the last of 22 animations numbered 0 to 21. The IDs
     * are consecutive, so a new animation would take 0x7f040016.
     */
    public static final int vc_0_0_1_newsfeed_loading_rotate = 0x7f040015;
}
