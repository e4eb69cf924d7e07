/*
 * A horizontal slider drawn as one thick line from the left edge to the current x, which maps to a
 * level from 0 to 100. Touch moves shift the end point and report each new level to the
 * ItemCallback with true, while setProgress sets it from code and reports with false.
 * onSizeChanged must supply the width before a level can become a position.
 */
package com.meltavex.photo.android.publisher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.publisher.photo.ItemCallback;
import com.meltavex.photo.android.utils.CommonUtils;

public class FliterSliderProcessView extends View {
	private String TAG = "FliterSliderProcessView";

	private int selectedColor = getResources().getColor(R.color.gallery_photo_fliter_bg_selected);

	private int strokeWidth = 6;

	/**
	 * 进度条起点
	 */
	private int startX = 0;

	/**
	 * 进度条起点
	 */
	private int startY = 0;

	/**
	 * 进度条终点所在起点的Y轴坐标
	 */
	private int lineEndY;

	/**
	 * 进度条当前进度X坐标
	 */
	private int currentX;

	/**
	 * Last level set or reported, 0..100; applied to the width when the size changes.
	 */
	private int level = 100;

	private Paint paint;

	private float touchX, touchY, downX, downY;

	private int width, height;

	private ItemCallback levelListener;

	public FliterSliderProcessView(Context context) {
		super(context);
		initPaint();
	}

	public FliterSliderProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public FliterSliderProcessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// The 6 is in dp, and the paint gets its pixel size for this screen.
		paint.setStrokeWidth(CommonUtils.dpToPx(strokeWidth));
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(selectedColor);
	}

	public void updateProgress(float currentX, float previousX) {
		float incr = Math.abs(currentX - previousX);

		// Moves of 10 px or less change nothing. A rightward move stops at startX + width and a
		// leftward one at 0.
		if (currentX - previousX >= 0 && incr > 10) {
			this.currentX += incr;
			if (this.currentX > startX + width)
				this.currentX = startX + width;

		} else if (currentX - previousX < 0 && incr > 10) {
			this.currentX -= incr;
			if (this.currentX < 0)
				this.currentX = 0;
		}

		// Integer math truncates: with width 400 and currentX 299 the level is 29900 / 400 = 74.
		level = (this.currentX - startX) * 100 / width;
		if (levelListener != null)
			levelListener.onItemChecked(level, true);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制选择过的进度条
		canvas.drawLine(startX, startY, currentX, lineEndY, paint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// A new size places the slider at the last level, full by default.
		currentX = startX + width * level / 100;
		// With lineEndY equal to startY, the drawn line stays horizontal.
		lineEndY = startY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = touchX = event.getX();
			downY = touchY = event.getY();
			Log.v(TAG, "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			touchY = event.getY();
			Log.v(TAG, "ACTION_MOVE");
			// downX is the x of the last applied event, so each move applies only the delta since
			// that event.
			updateProgress(touchX, downX);
			// downX only moves after a step over 10 px, so small moves add up: three 4 px moves
			// leave the level alone until the third, when the 12 px total is applied and downX
			// catches up.
			if (Math.abs(touchX - downX) > 10) {
				downX = touchX;
				downY = touchY;
			}
			break;
		case MotionEvent.ACTION_UP:
			touchX = event.getX();
			touchY = event.getY();
			Log.v(TAG, "ACTION_UP");
			// On release the last delta is applied before onReset is sent, so listeners see the
			// final level first.
			updateProgress(touchX, downX);
			if (levelListener != null)
				levelListener.onReset();
			break;
		}

		// Returning true for every action keeps this view receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}
	
	public void setOnFliterLevelChangedListener(ItemCallback listener) {
		levelListener = listener;
	}

	public void setProgress(int progress) {
		level = progress;
		// Sets the end point directly from progress: with width 400, progress 50 puts it at startX
		// + 200.
		currentX = width * progress / 100 + startX;
		if (levelListener != null)
			levelListener.onItemChecked(progress, false);
		invalidate();
	}
}
