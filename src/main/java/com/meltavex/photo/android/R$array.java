package com.meltavex.photo.android;

/**
 * Array IDs follow resource order, not name order. 0x7f0b0000 belongs to
 * select_chat_background_items, even though it is listed second.
 */
public final class R$array {
    public static final int lbsgroup_activity_detail_more_items = 0x7f0b0001;
    public static final int select_chat_background_items = 0x7f0b0000;
    public static final int select_multi_choice_count = 0x7f0b0002;
}
