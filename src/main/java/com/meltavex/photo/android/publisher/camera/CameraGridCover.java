/*
 * Draws a rule-of-thirds grid of two horizontal and two vertical semi-transparent white lines
 * across the view.
 */
package com.meltavex.photo.android.publisher.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CameraGridCover extends View {
	private int topOffset;
	private int bottomOffset;
	private Paint gridPaint = new Paint();

	public CameraGridCover(Context context) {
		this(context, null);
	}

	public CameraGridCover(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CameraGridCover(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		gridPaint.setColor(Color.parseColor("#80FFFFFF"));
		gridPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Height used to place the horizontal lines: the view height plus both offsets, which start at
	 * zero.
	 */
	private final int getExpectHeight() {
		return getHeight() + topOffset + bottomOffset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Horizontal lines fall at thirds of the extended height, so a 300 px view with offsets 30
		// and 0 gets them at y 110 and 220, while the vertical lines below span only getHeight().
		canvas.drawLine(0, getExpectHeight() * 1.0f / 3, getWidth(),
				getExpectHeight() * 1.0f / 3, gridPaint);
		canvas.drawLine(0, getExpectHeight() * 2.0f / 3, getWidth(),
				getExpectHeight() * 2.0f / 3, gridPaint);

		canvas.drawLine(getWidth() * 1.0f / 3, 0, getWidth() * 1.0f / 3,
				getHeight(), gridPaint);
		canvas.drawLine(getWidth() * 2.0f / 3, 0, getWidth() * 2.0f / 3,
				getHeight(), gridPaint);
	}

}
