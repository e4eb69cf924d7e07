/*
 * Loads the native "filter-library" when the class initializes and exposes its YUVtoRBGA entry
 * point.
 */
package com.meltavex.mobile.android.shortvideo.filter.base;

public class GPUImageNativeLibrary {
  static {
    System.loadLibrary("filter-library");
  }

  public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
}
