package com.meltavex.photo.android.publisher.photo;

/**
 * Photo choice modes: a single photo or multiple photos.
 */
public enum PhotoChoiceMode {
    /**
     * Single-photo selection mode.
     */
    SINGLE,
    /**
     * Multi-photo selection mode.
     */
    MULTI
}
