/*
 * Touch overlay for face slimming and eye editing that tracks a single finger, asks a
 * FaceTouchListener to map points and apply deformation, and draws marker bitmaps at the touch
 * positions. Each behavior is an ActionCallback, and dispatchAction runs onStart in FaceSlimming
 * mode and onStop in EyeBlowUp or EyeBright mode. modeAction loads bitmaps when the mode or level
 * changes, onTouchEvent stores the event and runs touchAction, and onDraw stores the canvas and
 * runs drawAction. setControlTheImageView must be called before touches arrive, because the touch
 * and draw paths call the controller.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DensityUtils;

public class FloatTouchFaceView extends View {
	public static String TAG = "FloatTouchFaceView";
	public static long LONG_PRESS_DELAY = 500;

	public Canvas canvas;
	public Paint paint;
	public Path path;
	public Bitmap faceBitmap;
	public Bitmap handleBitmap;

	public int viewWidth;
	public int viewHeight;
	/**
	 * Strength from 1 to 5; each image array and levelSizes is indexed at level - 1, so other
	 * values throw.
	 */
	public int level = 5;
	public int bitmapSize;

	public int[] blowUpImages = {R.drawable.photo_edit_eye_blow_up1, R.drawable.photo_edit_eye_blow_up2, R.drawable.photo_edit_eye_blow_up3, R.drawable.photo_edit_eye_blow_up4, R.drawable.photo_edit_eye_blow_up5};
	public int[] slimBlackImages = {R.drawable.photo_edit_face_slim_black1, R.drawable.photo_edit_face_slim_black2, R.drawable.photo_edit_face_slim_black3, R.drawable.photo_edit_face_slim_black4, R.drawable.photo_edit_face_slim_black5};
	public int[] slimWhiteImages = {R.drawable.photo_edit_face_slim_white1, R.drawable.photo_edit_face_slim_white2, R.drawable.photo_edit_face_slim_white3, R.drawable.photo_edit_face_slim_white4, R.drawable.photo_edit_face_slim_white5};
	public int[] brightnessImages = {R.drawable.photo_edit_eye_brightness1, R.drawable.photo_edit_eye_brightness2, R.drawable.photo_edit_eye_brightness3, R.drawable.photo_edit_eye_brightness4, R.drawable.photo_edit_eye_brightness5};

	public int[] levelSizes = {20, 30, 40, 50, 60};

	public FaceTouchListener controller;

	public boolean dragging = false;
	public int action;
	public MotionEvent event;

	public BeautyType faceMode = BeautyType.FaceSlimming;

	public float offsetX;
	public float offsetY;
	public float prevX;
	public float prevY;
	public float startX;
	public float startY;
	public float lastX;
	public float lastY;
	/**
	 * Posted after LONG_PRESS_DELAY milliseconds when a finger goes down in the eye modes.
	 */
	public FaceTouchRunnable longPressTask = new FaceTouchRunnable(this);
	public DisplayMetrics metrics = getResources().getDisplayMetrics();

	public FloatTouchFaceView(Context context) {
		super(context);
		applyFaceMode();
	}

	public FloatTouchFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFaceMode();
	}

	public FloatTouchFaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		applyFaceMode();
	}

	public void applyFaceMode() {
		dispatchAction(modeAction);
	}

	/**
	 * Slimming mode loads a handle and a face bitmap and creates the paint and path used for the
	 * drag line; the eye modes load only a face bitmap and leave paint and path as they were,
	 * since their touch and draw callbacks do not use them.
	 */
	ActionCallback modeAction = new ActionCallback() {
		@Override
		public void onStart() {
			loadHandleBitmap(slimBlackImages[level - 1]);
			loadFaceBitmap(slimWhiteImages[level - 1]);

			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setColor(Color.rgb(255, 255, 255));
			paint.setStrokeWidth(CommonUtils.dpToPx(1));
			path = new Path();
		}

		@Override
		public void onStop() {
			loadFaceBitmap(blowUpImages[level - 1]);
		}
	};

	public void loadHandleBitmap(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, null);

		this.handleBitmap = bitmap;
		// bitmapSize follows whichever bitmap loads last, so in slimming mode it ends as the face
		// bitmap's height.
		this.bitmapSize = handleBitmap.getHeight();

		if (this.handleBitmap != null) {
			if (!this.handleBitmap.equals(bitmap)) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	public void dispatchAction(ActionCallback action) {
		switch (faceMode) {
			case FaceSlimming :
				action.onStart();
				break;
			case EyeBlowUp :
			case EyeBright :
				action.onStop();
				break;
		}
	}

	/**
	 * Gives the top-left corner at which to draw a size-by-size bitmap centered on a touch point
	 * in view coordinates: a mapped point of (300, 500) with size 60 and offset (0, 200) gives
	 * (270, 270).
	 */
	public float[] computeOffsetPoint(float x, float y, float size) {
		float[] point = controller.mapTouchPoint(x, y, size);
		point[0] -= (size / 2 + offsetX);
		point[1] -= (size / 2 + offsetY);
		return point;
	}

	public ActionCallback touchAction = new ActionCallback() {
		@Override
		public void onStart() {
			float cx = 0;
			float cy = 0;
			switch (action) {
				case MotionEvent.ACTION_DOWN :
					dragging = true;
					// Raw minus local coordinates is the view's position on screen, kept so later
					// raw points can be converted back into view coordinates.
					offsetX = event.getRawX() - event.getX();
					offsetY = event.getRawY() - event.getY();
					startX = cx = event.getRawX();
					startY = cy = event.getRawY();
					path.moveTo(startX, startY);
					break;
				case MotionEvent.ACTION_MOVE :
					dragging = true;
					cx = event.getRawX();
					cy = event.getRawY();
					path.lineTo(cx, cy);
					break;
				case MotionEvent.ACTION_UP :
					dragging = false;
					cx = event.getRawX();
					cy = event.getRawY();
					controller.reset();
					path.lineTo(cx, cy);
					break;
			}

			// Shifts the previous point and stores this event's raw point; actions not handled
			// above record (0, 0).
			prevX = lastX;
			prevY = lastY;
			lastX = cx;
			lastY = cy;
		}

		@Override
		public void onStop() {
			float cx = 0;
			float cy = 0;

			switch (action) {
				case MotionEvent.ACTION_DOWN :
					dragging = true;
					offsetX = event.getRawX() - event.getX();
					offsetY = event.getRawY() - event.getY();
					cx = event.getRawX();
					cy = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE :
					dragging = true;
					cx = event.getRawX();
					cy = event.getRawY();
					break;
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_UP :
					dragging = false;
					cx = event.getRawX();
					cy = event.getRawY();
					controller.reset();
					break;
			}

			prevX = lastX;
			prevY = lastY;
			lastX = cx;
			lastY = cy;

			// startDeform runs on every event in the eye modes, even on up or cancel right after
			// the controller is reset; its radius is half the face bitmap size.
			if (action == MotionEvent.ACTION_DOWN) {
				postDelayed(longPressTask, LONG_PRESS_DELAY);
			}
			controller.startDeform(lastX, lastY, bitmapSize / 2);
		}
	};

	public void loadFaceBitmap(int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, null);

		this.faceBitmap = bitmap;
		this.bitmapSize = faceBitmap.getHeight();

		if (this.faceBitmap != null) {
			if (!this.faceBitmap.equals(bitmap)) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	public void getCycleWidAndHei() {
		// Sets bitmapSize from the dp table instead of from a bitmap, so level 3 gives dpToPx(40).
		bitmapSize = DensityUtils.dpToPx(levelSizes[level - 1]);
	}

	ActionCallback drawAction = new ActionCallback() {
		@Override
		public void onStart() {
			// Draws the handle bitmap at the drag start, a line from the start to the center of
			// the current point, and the face bitmap at the current point; both positions use the
			// handle height as their size.
			if (dragging) {
				float[] beginPoint = computeOffsetPoint(startX, startY, handleBitmap.getHeight());
				canvas.drawBitmap(handleBitmap, beginPoint[0], beginPoint[1], null);
				float[] endPoint = computeOffsetPoint(lastX, lastY, handleBitmap.getHeight());
				canvas.drawLine(startX - offsetX, startY - offsetY, endPoint[0] + handleBitmap.getHeight() / 2, endPoint[1] + handleBitmap.getHeight() / 2, paint);
				canvas.drawBitmap(faceBitmap, endPoint[0], endPoint[1], null);
			}
		}

		@Override
		public void onStop() {
			if (dragging) {
				float[] endPoint = computeOffsetPoint(lastX, lastY, faceBitmap.getHeight());
				canvas.drawBitmap(faceBitmap, endPoint[0], endPoint[1], null);
			}
		}
	};

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Keeps the canvas in a field because drawAction reads it; the canvas is only valid during
		// this draw call.
		this.canvas = canvas;
		dispatchAction(drawAction);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.viewWidth = w;
		this.viewHeight = h;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Two or more pointers are refused, so multi-touch gestures go to other handlers and the
		// stored event is not updated.
		if (event.getPointerCount() >= 2)
			return false;

		action = event.getAction();
		this.event = event;

		dispatchAction(touchAction);

		invalidate();

		// Resets the controller once a gesture ends, after touchAction has already handled the up
		// event.
		if (!dragging)
			controller.reset();

		return true;
	}

	public void setControlTheImageView(FaceTouchListener controller) {
		this.controller = controller;
	}

	/**
	 * Changing the mode or level reloads the bitmaps through modeAction; leaving slimming mode
	 * keeps the last handle bitmap.
	 */
	public void setFaceMode(BeautyType faceMode) {
		this.faceMode = faceMode;
		dispatchAction(modeAction);
	}

	public void setLevel(int level) {
		this.level = level;
		dispatchAction(modeAction);
	}
}
