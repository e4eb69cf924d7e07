/*
 * Helpers that get a Bitmap from a storage path or URL and shrink it for sharing. The WeChat share
 * handler crops a thumbnail with cropToSquare and then sizes it with compressToSize;
 * compressAndDecode can turn those bytes back into a Bitmap. No state is kept between calls.
 */
package com.meltavex.photo.android.thirdPart.share.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapUtil {

	/**
	 * 将长图片裁剪成正方形
	 */
	public static Bitmap cropToSquare(Bitmap bitmap) {
		if (bitmap == null) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// r is the long side over the short side, so it is at least 1 in any orientation: 100x600
		// gives 6 and is cropped, while 100x400 gives 4 and is returned as is.
		float r = width > height ? (1f * width / height) : (1f * height / width);
		if (r > 5) {
			int smalledge = Math.min(width, height);
			// Keeps the top-left square, so 100x600 becomes the 100x100 block starting at (0,0).
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, smalledge, smalledge);
		}

		return bitmap;
	}

	public static Bitmap loadBitmap(String bitmapPath) {
		String path = Environment.getExternalStorageDirectory().getPath();
		Bitmap bitmap;
		// Paths under external storage are read from disk; anything else is treated as a URL
		// by the branch below.
		if (bitmapPath.startsWith(path)) {
			File file = new File(bitmapPath);
			if (file.exists()) {
				bitmap = ImageLoader2.loadBitmap(bitmapPath);
			} else {
				// A missing file under external storage yields the launcher icon rather than null.
				bitmap = BitmapFactory.decodeResource(TCameraApplication.getContext()
						.getResources(), R.drawable.launcher_ic);
			}
		} else {
			try {
				// A string that is not a URL throws MalformedURLException, which is an
				// IOException, so it ends in the icon fallback below.
				BufferedInputStream bis = new BufferedInputStream(new URL(
						bitmapPath).openStream(), 30 * 1024);
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				BufferedOutputStream bos = new BufferedOutputStream(byteArray,
						30 * 1024);
				copyStream(bis, bos);
				// Flushing moves the last buffered bytes into byteArray before toByteArray reads
				// it.
				bos.flush();
				byte[] byteData = byteArray.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(byteData, 0,
						byteData.length);
			} catch (IOException e) {
				e.printStackTrace();
				bitmap = BitmapFactory.decodeResource(TCameraApplication.getContext()
						.getResources(), R.drawable.launcher_ic);
			}
		}
		return bitmap;
	}

	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[30 * 1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * 将图片压缩到指定大小。当最低质量1时大小仍然超过指定值时，返回最低质量时的数据，不保证最终结果小于指定值。
	 * 
	 * @param srcBitmap
	 *            要压缩的图片
	 * @param maxSize
	 *            指定大小，单位：KB
	 * @return 返回经过压缩处理的byte数组。若出现异常则null.
	 */
	public static byte[] compressToSize(final Bitmap srcBitmap,
			final float maxSize) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] returnData = null;
		try {
			// 把图片压缩成jpg格式，压缩质量100%，压缩到out中
			srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			// 循环判断如果压缩后图片是否大于最大值,大于继续压缩
			int quality = 100;
			// Size is measured in whole KB by integer division: with maxSize 32, 32767 bytes gives
			// 31 and stops, while 32768 gives 32 and continues. Qualities run 100, 100 again, 90
			// down to 10, then 1, after which the loop breaks whatever the size.
			while (out.toByteArray().length / 1024 >= maxSize) {
				out.reset();
				srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
				if (quality != 1) {
					quality -= 10;
					if (quality <= 0) {
						quality = 1;
					}
				} else {
					break;
				}
			}
			returnData = out.toByteArray();
			CommonUtils.logWithCaller("compressBitmap return length = "
					+ returnData.length);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null srcBitmap, gives null, which compressAndDecode passes
			// on as a null Bitmap.
			returnData = null;
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return returnData;
	}

	/**
	 * 将图片压缩到指定大小后重新解码。
	 * 
	 * @param srcBitmap
	 *            要压缩的图片
	 * @param maxSize
	 *            指定大小，单位：KB
	 * @return 返回经过压缩处理的图片。若出现异常则null.
	 */
	public static Bitmap compressAndDecode(final Bitmap srcBitmap,
			final float maxSize) {
		byte[] data = compressToSize(srcBitmap, maxSize);
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} else {
			return null;
		}
	}

}
