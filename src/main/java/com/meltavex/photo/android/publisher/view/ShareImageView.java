/*
 * Shows a bitmap inside an ImageView whose padding sets the width of the frame around it.
 */
package com.meltavex.photo.android.publisher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Preview of the saved photo on the result screen: the photo inset by a border (in dp) that shows the view's
 * background as a frame.
 */
public class ShareImageView extends ImageView {

	public ShareImageView(Context context) {
		super(context);
	}

	public ShareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * borderDp is converted to pixels, so 5 dp at density 2 becomes a 10 px pad on every side.
	 * FIT_XY stretches the photo over the padded area without keeping its aspect ratio.
	 */
	public void setPhoto(Bitmap photo, int borderDp) {
		int border = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderDp,
				getResources().getDisplayMetrics());
		setPadding(border, border, border, border);
		setScaleType(ScaleType.FIT_XY);
		setImageBitmap(photo);
	}
}
