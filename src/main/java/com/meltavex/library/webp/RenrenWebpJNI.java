/*
 * Decodes WebP data through native rrwebp methods into opaque ARGB_8888 bitmaps.
 * decodeFileToBitmap() reads the whole file and either decodes it at full size via
 * decodeToBitmap() or, when options or a clip rectangle are given, reads the image size, derives
 * an output size from inSampleSize, and asks the native decoder to crop and scale. Both paths
 * receive packed RGB bytes and expand them to ARGB ints. isWebpFile() checks the first 15 bytes
 * for the RIFF and WEBPVP8 markers.
 */
package com.meltavex.library.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RenrenWebpJNI {
	private static final String TAG = "RenrenWebpJNI";

	static {
		// Runs on class load; if the library cannot be loaded, the class fails to initialize.
		System.loadLibrary("rrwebp");
	}

	public native static byte[] WebPDecodeRGBA(byte[] inbuf, long length,
			int[] width, int[] height);

	public native static byte[] WebPDecodeRGB(byte[] inbuf, long length,
			int[] width, int[] height);

	public native static byte[] WebPAdvancedDecodeRGB(byte[] inbuf,
			long length, int[] width, int[] height, boolean useCropping,
			int cropLeft, int cropTop, int cropWidth, int cropHeight,
			boolean useScaling, int scaledWidth, int scaledHeight);

	public native static int WebPGetInfo(byte[] inbuf, long length,
			int[] width, int[] height);

	/**
	 * 根据给定的文件，解码并返回Bitmap
	 *
	 * @param srcFile
	 *            webp文件
	 * @return 对应的Bitmap
	 */
	public static Bitmap decodeFileToBitmap(File srcFile,
			BitmapFactory.Options opts, Rect inputClipRect) {
		if (srcFile == null || !srcFile.exists()) {
			return null;
		}

		// Passing -1 reads the whole file, sized by available().
		byte[] webpData = readFileToData(srcFile, -1);
		if (webpData == null) {
			return null;
		}

		Bitmap bitmap = null;
		if (opts == null && inputClipRect == null) {
			bitmap = decodeToBitmap(webpData);
		} else {

			int[] w = { 0 };
			int[] h = { 0 };
			// Treats a return of 1 as success, after which w and h hold the image size.
			if (1 == WebPGetInfo(webpData, webpData.length, w, h)) {
				if (opts != null)
					opts.outWidth = w[0];
				if (opts != null)
					opts.outHeight = h[0];
			} else {
				Log.e(TAG, "WebPGetInfo() return failed");
				return null;
			}

			int outWidth = 0;
			int outHeight = 0;
			boolean bNeedScale = false;
			if (opts != null) {
				// A bounds-only request returns null here, after outWidth and outHeight are set.
				if (opts.inJustDecodeBounds)
					return null;

				// 如果解码前只获取bound，需要opts

				int sampleSize = Math.max(1, opts.inSampleSize);
				// An inSampleSize of 0 or less counts as 1; a 1000×600 image with inSampleSize 4
				// is requested at 250×150.
				bNeedScale = sampleSize > 1;
				if (bNeedScale) {
					outWidth = opts.outWidth / sampleSize;
					outHeight = opts.outHeight / sampleSize;
				} else {
					outWidth = opts.outWidth;
					outHeight = opts.outHeight;
				}
			} else {
				outWidth = w[0];
				outHeight = h[0];
			}

			boolean bNeedClip = false;
			int clipX = 0;
			int clipY = 0;
			int clipWidth = 0;
			int clipHeight = 0;
			if (inputClipRect != null) {
				bNeedClip = true;
				clipX = inputClipRect.left;
				clipY = inputClipRect.top;
				clipWidth = inputClipRect.width();
				clipHeight = inputClipRect.height();
			}

			// w and h are passed again as out-parameters, and createBitmap below sizes the result
			// from them.
			byte[] rgb = WebPAdvancedDecodeRGB(webpData, webpData.length, w, h,
					bNeedClip, clipX, clipY, clipWidth, clipHeight, bNeedScale,
					outWidth, outHeight);

			if (rgb == null) {
				return null;
			}
			// Each pixel is 3 bytes (R, G, B) packed with full alpha, so 0x12, 0x34, 0x56 becomes
			// 0xFF123456.
			int[] mInts = new int[rgb.length / 3];
			for (int i = 0; i < mInts.length; i++) {
				mInts[i] = ((rgb[i * 3] & 0xff) << 16)
						+ ((rgb[i * 3 + 1] & 0xff) << 8)
						+ ((rgb[i * 3 + 2] & 0xff)) + 0xff000000;
			}
			bitmap = Bitmap.createBitmap(mInts, w[0], h[0],
					Bitmap.Config.ARGB_8888);
		}

		return bitmap;
	}

	/**
	 * 解码webp图片数据至Bitmap
	 */
	public static Bitmap decodeToBitmap(byte[] webpData) {
		if (webpData == null)
			return null;

		int[] w = { 0 };
		int[] h = { 0 };
		// With every crop and scale flag false, the image decodes at full size.
		byte[] rgb = WebPAdvancedDecodeRGB(webpData, webpData.length, w, h,
				false, 0, 0, 0, 0, false, 0, 0);
		if (rgb == null) {
			return null;
		}
		int[] mInts = new int[rgb.length / 3];
		for (int i = 0; i < mInts.length; i++) {
			mInts[i] = ((rgb[i * 3] & 0xff) << 16)
					+ ((rgb[i * 3 + 1] & 0xff) << 8)
					+ ((rgb[i * 3 + 2] & 0xff)) + 0xff000000;
		}
		Bitmap bitmap = Bitmap.createBitmap(mInts, w[0], h[0],
				Bitmap.Config.ARGB_8888);

		return bitmap;
	}

	/**
	 * 根据给定的文件路径，判定该文件是否是webp格式文件
	 *
	 * @param srcFile
	 *            资源路径
	 * @return true or false
	 */
	public static boolean isWebpFile(File srcFile) {
		boolean bRet = false;
		if (srcFile == null || !srcFile.exists()) {
			return bRet;
		}
		// Reads only 15 bytes: bytes 0–3 must spell RIFF and bytes 8–14 WEBPVP8, while bytes 4–7
		// are skipped.
		byte[] data = readFileToData(srcFile, 15);
		if (data == null || data.length < 15) {
			return bRet;
		}
		byte[] riff = new byte[4];
		byte[] vp8 = new byte[7];// VP8的验证，有时候还有个X标志
		System.arraycopy(data, 0, riff, 0, riff.length);
		System.arraycopy(data, 8, vp8, 0, vp8.length);
		bRet = "RIFF".equals(new String(riff))
				&& "WEBPVP8".equals(new String(vp8));

		return bRet;
	}

	/**
	 * 读取文件内容，size大于0时只读取size个字节
	 */
	private static byte[] readFileToData(File dataFile, int size) {
		byte[] data = null;
		int readSize = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(dataFile);
			// available() is taken as the length; when size > 0, exactly size bytes are allocated,
			// and the array keeps that length even if read() returns fewer.
			readSize = fis.available();
			if (size <= 0) {
				data = new byte[readSize];
			} else {
				data = new byte[size];
			}
			fis.read(data);

		} catch (Exception e) {
			// On an exception, whatever array was allocated, or null, is still returned.
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return data;
	}
}
