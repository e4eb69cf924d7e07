package com.meltavex.photo.android.img.recycling;

import android.graphics.drawable.Drawable;

import com.meltavex.http.ByteArrayResponseHandler;

/**
 * <p>
 * Title: {@link AbstractImageResult}
 * </p>
 * <p>
 * Description: 保存加载得到的Drawable或异常。
 * </p>
 */
abstract class AbstractImageResult extends ByteArrayResponseHandler {
	protected Drawable drawable = null;
	protected Throwable throwable = null;
}
