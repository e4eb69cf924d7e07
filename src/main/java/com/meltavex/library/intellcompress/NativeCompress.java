package com.meltavex.library.intellcompress;

import android.graphics.Bitmap;

public class NativeCompress {
    static {
        // CPU_ABI and CPU_ABI2 are joined so that an armeabi-v7a match in either one loads the v7a
        // library.
        String cpuABI = android.os.Build.CPU_ABI + android.os.Build.CPU_ABI2;
        if (cpuABI.toLowerCase().trim().contains("armeabi-v7a")) {
            System.loadLibrary("compress-library-v7a");
        }else {
            System.loadLibrary("compress-library");
        }
    }

    /**
     *
     * @param source 原图bitmap
     * @param target 空的bitmap
     * @param mask 蒙版图片
     * @param strength 压缩强度
     * @param maskscale 蒙版比例
     */
    public static native int IntelligentCompress(Bitmap source, Bitmap target, Bitmap mask, int strength, int maskscale);
}
