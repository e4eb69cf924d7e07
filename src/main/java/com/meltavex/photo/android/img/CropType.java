/*
 * Enumerates three crop choices: none, head or middle.
 */
package com.meltavex.photo.android.img;

public enum CropType {
    CROP_NOTHING,
    CROP_HEAD,
    CROP_MIDDLE
}
