package com.meltavex.photo.android.publisher.photo;

/**
 * Kinds of adjustment applied in the photo editor.
 */
public enum EditOperation {
    Crop, // 裁剪
    Rotate, // 旋转
    Brightness, // 亮度
    Contrast, // 对比度
    Saturation, // 饱和度
}
