/*
 * Unchecked exception with a cause and an errorType code that ImageLoadTask maps to a LoadResult.
 */
package com.meltavex.photo.android.img.recycling;

public class ImageLoadException extends RuntimeException{
	public static int TYPE_GENERAL = 0;
	public static int TYPE_DOWNLOAD_DISABLED = 1; // 不允许从网络下载
	public static int TYPE_NETWORK_DENIED = 2; // 网络被拒绝
	
	public int errorType = TYPE_GENERAL;

	public ImageLoadException(Throwable cause, int errorType) {
		super(cause);
		this.errorType = errorType;
	}
}
