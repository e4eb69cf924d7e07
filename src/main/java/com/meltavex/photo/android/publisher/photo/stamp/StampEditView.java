package com.meltavex.photo.android.publisher.photo.stamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.EditedPhotoInfo;
import com.meltavex.photo.android.ui.view.TouchFrameLayout;

/**
 * One stamp placed on the photo in the editor. The view covers the whole TouchFrameLayout over the image and draws
 * its stamp at a centre, a rotation and a scale: a drag moves it, a pinch scales it, the lower right handle turns and
 * scales it, and the upper left handle takes it off. Only the selected stamp shows its frame and handles.
 * <p>
 * The state is kept in the Stamp when saved: offsetX/offsetY the centre as a share of the view's width and height,
 * rotation in degrees, scaleFlag the user's scale; stamp.scale is the size factor from the stamp bitmap's pixels to
 * the view's pixels, and the transform matrix moves and turns that rectangle into place (see PhotoEditSaveTask).
 */
public class StampEditView extends View {
	private static final float BASE_SHARE = 0.4f;

	final Stamp stamp;
	StampEditCallback callback;
	/** The user's scale over the base size (changed by StampScaleListener). */
	float scale = 1.0f;
	/** 1 while a pinch runs (StampScaleListener clears it at the end). */
	int scaleState;

	private Bitmap bitmap;
	private float baseScale = 1.0f;
	private float centerX;
	private float centerY;
	private float rotation;
	private boolean active;

	private final Matrix matrix = new Matrix();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float handleRadius;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	/** What the touch drags: 0 nothing, 1 the stamp, 2 the rotate/scale handle. */
	private int dragMode;
	private float lastX;
	private float lastY;
	private float startAngle;
	private float startDistance;
	private float startRotation;
	private float startScale;

	private StampEditView(Context context, Stamp stamp, Bitmap bitmap, StampEditCallback callback) {
		super(context);
		this.stamp = stamp;
		this.bitmap = bitmap;
		this.callback = callback;
		float density = context.getResources().getDisplayMetrics().density;
		handleRadius = 12 * density;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(density);
		handlePaint.setColor(0xFF3D9BE9);
		markPaint.setColor(Color.WHITE);
		markPaint.setStrokeWidth(2 * density);
		markPaint.setStyle(Paint.Style.STROKE);
		gestureDetector = new GestureDetector(context, new StampGestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, new StampScaleListener(this));
	}

	/**
	 * Places a copy-ready stamp on the layout, at its saved place when it has one, else in the middle at 0.4 of the
	 * image's shorter side. False when the stamp's image can't be loaded.
	 */
	public static boolean addStamp(TouchFrameLayout layout, Stamp stamp, StampEditCallback callback, int width, int height) {
		Bitmap bitmap = WatermarkUtil.loadStamp(stamp);
		if (bitmap == null || layout == null) {
			return false;
		}
		if (stamp.processMode == 1) {
			bitmap = processBitmap(bitmap, stamp);
		}
		StampEditView view = new StampEditView(layout.getContext(), stamp, bitmap, callback);
		int w = width > 0 ? width : layout.getWidth();
		int h = height > 0 ? height : layout.getHeight();
		view.baseScale = Math.min(w, h) * BASE_SHARE / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (stamp.scaleFlag > 0) {
			view.scale = stamp.scaleFlag;
			view.rotation = stamp.rotation;
			view.centerX = stamp.offsetX * w;
			view.centerY = stamp.offsetY * h;
		} else {
			view.centerX = w / 2.0f;
			view.centerY = h / 2.0f;
		}
		view.updateMatrix();
		layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		selectStamp(view, layout);
		return true;
	}

	/** Makes view the selected stamp (null: none) and brings it to the front. */
	public static void selectStamp(StampEditView view, TouchFrameLayout layout) {
		if (layout == null) {
			return;
		}
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof StampEditView && child != view) {
				((StampEditView) child).setActive(false);
			}
		}
		if (view != null) {
			view.bringToFront();
			view.setActive(true);
			if (view.callback != null) {
				view.callback.onStampIndexChanged(view, layout.indexOfChild(view));
			}
		}
	}

	/** Leaves every stamp unselected, frames and handles hidden. */
	public static void resetStampViews(TouchFrameLayout layout) {
		selectStamp(null, layout);
	}

	/** Writes each stamp's place, turn and scale into its Stamp, so that it can be placed again. */
	public static void saveStampStates(TouchFrameLayout layout) {
		for (StampEditView view : stampViews(layout)) {
			view.saveState();
		}
	}

	/**
	 * Fills info's stamps and their transform and inverse matrices, in the layout's order, with positions multiplied
	 * by factor.
	 */
	public static void fillStampInfo(TouchFrameLayout layout, EditedPhotoInfo info, float factor) {
		java.util.List<StampEditView> views = stampViews(layout);
		int count = info.stamps == null ? 0 : Math.min(info.stamps.length, views.size());
		for (int i = 0; i < count; i++) {
			StampEditView view = views.get(i);
			view.saveState();
			view.stamp.scale = view.baseScale * view.scale * factor;
			view.stamp.selected = view.active;
			Matrix m = view.placement(factor);
			info.stamps[i] = view.stamp;
			info.transformMatrices[i] = m;
			Matrix inverse = new Matrix();
			m.invert(inverse);
			info.inverseMatrices[i] = inverse;
		}
	}

	/**
	 * Draws the layout's stamps on a copy of bitmap, the view's coordinates scaled by photoWidth / viewWidth.
	 */
	public static Bitmap drawStamps(Bitmap bitmap, TouchFrameLayout layout, int photoWidth, int viewWidth) {
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		float factor = viewWidth > 0 ? (float) photoWidth / viewWidth : 1.0f;
		canvas.scale(factor, factor);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		for (StampEditView view : stampViews(layout)) {
			view.drawStamp(canvas, paint);
		}
		return result;
	}

	/** A stamp of process mode 1 takes its text colour over its shape (alpha kept). */
	public static Bitmap processBitmap(Bitmap bitmap, Stamp stamp) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColorFilter(new PorterDuffColorFilter(stamp.textColor | 0xFF000000, PorterDuff.Mode.SRC_IN));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	/** The matrix as Canvas.concat takes it: the projective one divided through by its last entry. */
	public static Matrix convertMatrix(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		float w = values[8];
		if (w != 0 && w != 1 && values[6] == 0 && values[7] == 0) {
			for (int i = 0; i < 9; i++) {
				values[i] /= w;
			}
		}
		Matrix result = new Matrix();
		result.setValues(values);
		return result;
	}

	private static java.util.List<StampEditView> stampViews(TouchFrameLayout layout) {
		java.util.List<StampEditView> views = new java.util.ArrayList<StampEditView>();
		if (layout != null) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				if (layout.getChildAt(i) instanceof StampEditView) {
					views.add((StampEditView) layout.getChildAt(i));
				}
			}
		}
		return views;
	}

	void refreshView() {
		updateMatrix();
		invalidate();
	}

	private void setActive(boolean active) {
		if (this.active != active) {
			this.active = active;
			if (callback != null) {
				callback.setStampActive(this, active);
			}
			invalidate();
		}
	}

	private void saveState() {
		int w = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
		int h = getHeight() > 0 ? getHeight() : ((View) getParent()).getHeight();
		stamp.offsetX = w > 0 ? centerX / w : 0.5f;
		stamp.offsetY = h > 0 ? centerY / h : 0.5f;
		stamp.rotation = rotation;
		stamp.scaleFlag = scale;
	}

	/** Moves the stamp's scaled rectangle (0, 0, w, h) to its place, positions multiplied by factor. */
	private Matrix placement(float factor) {
		float w = bitmap.getWidth() * baseScale * scale * factor;
		float h = bitmap.getHeight() * baseScale * scale * factor;
		Matrix m = new Matrix();
		m.setRotate(rotation, w / 2, h / 2);
		m.postTranslate(centerX * factor - w / 2, centerY * factor - h / 2);
		return m;
	}

	private void updateMatrix() {
		matrix.set(placement(1.0f));
	}

	private void drawStamp(Canvas canvas, Paint paint) {
		canvas.save();
		canvas.concat(placement(1.0f));
		canvas.drawBitmap(bitmap, null, new RectF(0, 0, bitmap.getWidth() * baseScale * scale,
				bitmap.getHeight() * baseScale * scale), paint);
		canvas.restore();
	}

	/** The stamp's corners on the view: left-top, right-top, right-bottom, left-bottom. */
	private float[] corners() {
		float w = bitmap.getWidth() * baseScale * scale;
		float h = bitmap.getHeight() * baseScale * scale;
		float[] pts = { 0, 0, w, 0, w, h, 0, h };
		matrix.mapPoints(pts);
		return pts;
	}

	private boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		if (!matrix.invert(inverse)) {
			return false;
		}
		float[] p = { x, y };
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() * baseScale * scale
				&& p[1] <= bitmap.getHeight() * baseScale * scale;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		drawStamp(canvas, null);
		if (active) {
			float[] c = corners();
			for (int i = 0; i < 4; i++) {
				int j = (i + 1) % 4;
				canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], framePaint);
			}
			// Delete handle: a cross at the upper left corner.
			canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
			float d = handleRadius / 2;
			canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, markPaint);
			canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, markPaint);
			// Rotate and scale handle: a ring at the lower right corner.
			canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
			canvas.drawCircle(c[4], c[5], d, markPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			float[] c = corners();
			if (active && Math.hypot(x - c[0], y - c[1]) <= handleRadius * 1.5f) {
				remove();
				return true;
			}
			if (active && Math.hypot(x - c[4], y - c[5]) <= handleRadius * 1.5f) {
				dragMode = 2;
				startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
				startDistance = (float) Math.hypot(x - centerX, y - centerY);
				startRotation = rotation;
				startScale = scale;
			} else if (contains(x, y)) {
				dragMode = 1;
			} else {
				return false;
			}
			lastX = x;
			lastY = y;
			if (!active) {
				selectStamp(this, (TouchFrameLayout) getParent());
			}
			if (callback != null) {
				callback.onEditStart();
			}
		}
		gestureDetector.onTouchEvent(event);
		scaleDetector.onTouchEvent(event);
		if (scaleDetector.isInProgress()) {
			scaleState = 1;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (scaleState == 0 && dragMode == 1) {
				centerX += x - lastX;
				centerY += y - lastY;
			} else if (scaleState == 0 && dragMode == 2 && startDistance > 0) {
				float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
				rotation = startRotation + angle - startAngle;
				scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
				if (callback != null) {
					callback.onScaleChanged();
				}
			}
			lastX = x;
			lastY = y;
			refreshView();
			if (callback != null) {
				callback.refresh();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragMode = 0;
			if (callback != null) {
				callback.onEditEnd();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void remove() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
		if (callback != null) {
			callback.onRemove(stamp);
		}
	}
}
