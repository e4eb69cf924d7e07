/*
 * Declares static JNI entry points for image processing, asset decryption and face alignment, and
 * loads their native libraries once when the class is first initialised. Face alignment works
 * through a native context: faInit's long result is the handle that processMultiFaces, faGetShape2
 * and faRelease take as addrcontext.
 */
package com.meltavex.filter.gpuimage;

import android.graphics.Bitmap;
import android.os.Build;

public class GPUImageNativeLibrary {
	static {
		// CPU_ABI and CPU_ABI2 are concatenated, so a match on either picks the v7a builds. For
		// example, "armeabi-v7a" plus "armeabi" matches, while "x86" plus "armeabi" loads the
		// plain builds.
		if ((android.os.Build.CPU_ABI + android.os.Build.CPU_ABI2).toLowerCase().trim().contains("armeabi-v7a")) {
			System.loadLibrary("gpuimage-library-v7a");
			System.loadLibrary("Encrypt_Picture-v7a");
			System.loadLibrary("beauty-v7a");
		} else {
			System.loadLibrary("gpuimage-library");
			System.loadLibrary("Encrypt_Picture");
			System.loadLibrary("beauty");
		}

		// These two are loaded on every device, after the three ABI-specific libraries.
		System.loadLibrary("filter-library");
		System.loadLibrary("FaceAligment");
	}

	public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);

	public static native int GetHist(Bitmap bitmap, int x, float y, float[] out);

	public static native float GetAvgBrightness(Bitmap bitmap);

	/**
	 * 个性污点修复 java接口
	 * @param origin 原始图像
	 * @param dst 修复后图像
	 * @param colorR 红色
	 * @param colorG 绿色
	 * @param colorB 蓝色
	 * @param colorA 透明值
	 * @param brushRadius 画笔宽度
	 * @param brushOpacity 笔刷透明度
	 */
	public static native int EraserBrush(Bitmap origin, Bitmap dst,
										 int colorR, int colorG, int colorB, int colorA, float brushRadius,
										 int brushOpacity);

    public static native int GetFaceColorAndLight(Bitmap bitmap, int x, int y,
                                                  int width, int height, int[] color, int[] light);


    /**
	 * 文件格式解密算法
	 * @param buf 已读取到内存的文件数组
	 * @param len 数组长度
	 */
	public static native int DecryptFile(byte[] buf, int len);

	/**
	 * 初始化 返回实例指针
	 */
	public static native long faInit(String model, String params, String facexml);
	/**
	 * 释放
	 */
	public static native void faRelease(long addrcontext);
	/**
	 * 多人脸检测
	 */
	public static native int[] processMultiFaces(final long addrcontext, final int[] piexle, final int piexlem, final int width, final int height, int[] step,
			final int[] facepos, final int[] shapelen, final int facecount, final float[] faceshape);
	/**
	 * 单人脸检测
	 */
	public static native void faGetShape2(final long addrcontext, final Bitmap bitmap, final int[] facerect, final int[] right, final int[] top, final float[] face_shape);
}
