/*
 * Computes bitmap decode sample sizes and thumbnail URLs from sizes written as "width*height".
 * computeSampleSize parses the target with parseSizeWidth and parseSizeHeight. computeInSampleSize
 * then doubles that result until both sides fit under getMaxTextureSize. getScreenSize caches the
 * first size it builds in a static field.
 */
package com.meltavex.photo.android.img;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.utils.DeviceInfo;

/**
 * 图片大小的计算
 *
 *
 */
public class ImageSizeUtil {
	/**
	 * 计算采样率.
	 *
	 * @param oriWidth
	 *            原图宽
	 * @param oriHeight
	 *            原图高
	 * @param size
	 *            期望宽高, 格式为 "宽*高"
	 * @return 合适的采样.
	 */
	public static int computeSampleSize(int oriWidth, int oriHeight,
			String size) {
		int widthRatio = 1, heightRatio = 1;

		// Non-positive source sides or an empty size string mean no scaling, so the result is 1.
		if (oriWidth <= 0 || oriHeight <= 0 || TextUtils.isEmpty(size))
			return 1;

        int outWidth = parseSizeWidth(size);
        int outHeight = parseSizeHeight(size);

        // Example: a 3000x4000 image with target "720*1280" gives heightRatio ceil(4000/1280)=4
        // and widthRatio ceil(3000/720)=5, and min returns 4.
        if (oriHeight > outHeight && outHeight > 0)
                heightRatio = (int) Math
                        .ceil((oriHeight / (float) outHeight));

        if (oriWidth > outWidth && outWidth > 0)
        {
            widthRatio = (int) Math
                    .ceil((oriWidth / (float) outWidth));
            return Math.min(widthRatio, heightRatio);
        }
        // 宽度无需缩小时不采样
        return 1;
	}

	public static int parseSizeWidth(final String size) {

		if (!TextUtils.isEmpty(size)) {
			int separator = size.indexOf('*');
			// Requires at least one character before '*'; a leading '*' or a missing '*' yields 0,
			// and non-digits such as "abc*10" make Integer.valueOf throw NumberFormatException.
			if (separator > 0)
				return Integer.valueOf(size.substring(0, separator));
		}

		return 0;
	}

	public static int parseSizeHeight(final String size) {

		if (!TextUtils.isEmpty(size)) {
			int separator = size.indexOf('*');
			// A missing '*' yields 0; a trailing '*' leaves an empty substring, on which
			// Integer.valueOf throws.
			if (separator >= 0 && separator < size.length())
				return Integer.valueOf(size.substring(separator + 1, size
						.length()));
		}

		return 0;
	}

	public static String formatSize(final int width, final int height) {
		return width + "*" + height;
	}

	public static String defaultScreenSize = null;
	public static String lastSize = null;

	public static String getScreenSize() {
		String str = defaultScreenSize;
		// Prefers DeviceInfo's short and long side, such as "1080*1920", and falls back to the
		// display metrics width and height as currently reported.
		if (TextUtils.isEmpty(str)) {
			if (DeviceInfo.shortSide > 0 && DeviceInfo.longSide > 0) {
				str = formatSize(DeviceInfo.shortSide, DeviceInfo.longSide);
			} else {
				DisplayMetrics dm = TCameraApplication.getContext().getResources()
						.getDisplayMetrics();
				str = formatSize(dm.widthPixels, dm.heightPixels);
			}

			defaultScreenSize = str;
		}

		return str;
	}

    public static int getMaxTextureSize() {

        // Returns twice the device's short side, or 2048 while DeviceInfo has no short side.
        int shortSide = DeviceInfo.shortSide > 0 ? DeviceInfo.shortSide : 1024;
        return shortSide * 2;
    }

    public static int computeInSampleSize(int oriWidth, int oriHeight, String outSize) {
        int result = computeSampleSize(oriWidth,oriHeight,outSize);
        final int max = getMaxTextureSize();

        // Example: a 4000-wide image with a 1080 short side (max 2160) and a start of 1 doubles to
        // 2, because 4000/2=2000 fits.
        while ((oriWidth / result) > max) {
            result *= 2;
        }
        while ((oriHeight / result) > max) {
            result *= 2;
        }
        return result;
    }

    public static String buildThumbnailUrl(String url, int outWidth, int outHeight) {
        // Non-http URLs, including empty or null ones, are returned unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            // host keeps the trailing slash, so only "p/" is appended after it.
            String host = url.substring(0, url.lastIndexOf("/") + 1);
            StringBuffer buffer = new StringBuffer();

            buffer.append(host)
                    .append("p/")
                    .append("m2w" + outWidth + "h"
                            + outHeight + "q85lt_")
                    .append(url.substring(host.length()));

            if (url.endsWith(".gif")) {
                buffer.append(".jpg");
            }
            url = buffer.toString();
        }

        return url;
    }
}
