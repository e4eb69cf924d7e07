/*
 * Keeps two rectangles in view pixels: imageRect, where the bitmap is drawn, and cropRect, the
 * window inside it. updateImageRect rebuilds imageRect from the view size and the shown bitmap,
 * and resetCropRect then rebuilds cropRect from it, so size changes, new bitmap sizes, onShow and
 * ratio changes all start a fresh window. Touches move or resize cropRect within imageRect, and
 * getCroppedImage maps it back to original's pixels.
 */
package com.meltavex.photo.android.publisher.photo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The tools screen's crop view: shows the photo (its processed preview when there is one) fitted in the view, and
 * while shown a crop window of the chosen aspect ratio that is moved by dragging inside it and resized by dragging a
 * corner. getCroppedImage cuts the window's part out of the original bitmap.
 */
public class CropImageView extends View {
	/** Guidelines: never, while touched, always. */
	public static final int GUIDELINES_OFF = 0;
	public static final int GUIDELINES_ON_TOUCH = 1;
	public static final int GUIDELINES_ON = 2;

	private Bitmap original;
	private Bitmap preview;
	private final RectF imageRect = new RectF();
	private final RectF cropRect = new RectF();
	private boolean cropShown;
	private boolean fixedAspectRatio;
	private int aspectX = 1;
	private int aspectY = 1;
	private int guidelines = GUIDELINES_ON_TOUCH;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();
	private final float touchRadius;
	private final float minCropSize;

	/** What the current touch moves: -1 none, 0..3 a corner (left-top, right-top, right-bottom, left-bottom), 4 the window. */
	private int dragTarget = -1;
	private float lastX;
	private float lastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(2 * dp);
		guidelinePaint.setStyle(Paint.Style.STROKE);
		guidelinePaint.setColor(0xAAFFFFFF);
		guidelinePaint.setStrokeWidth(dp);
		cornerPaint.setStyle(Paint.Style.STROKE);
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setStrokeWidth(4 * dp);
		shadePaint.setColor(0xB0000000);
		// 24 dp serves both as the half-width of a corner's square hit area and as the length of
		// each drawn corner mark.
		touchRadius = 24 * dp;
		minCropSize = 40 * dp;
	}

	/** The original photo, which is cropped, and its processed preview, which is shown when not null. */
	public void setBitmaps(Bitmap original, Bitmap preview) {
		// A size check only: a new preview, or an original with the same width and height, keeps
		// the current window, while a null bitmap or new dimensions rebuild both rectangles.
		boolean sizeChanged = this.original == null || original == null
				|| this.original.getWidth() != original.getWidth() || this.original.getHeight() != original.getHeight();
		this.original = original;
		this.preview = preview;
		if (sizeChanged) {
			updateImageRect();
			resetCropRect();
		}
		invalidate();
	}

	public void onShow() {
		cropShown = true;
		updateImageRect();
		resetCropRect();
		invalidate();
	}

	public void onHide() {
		cropShown = false;
		dragTarget = -1;
		invalidate();
	}

	public void setFixedAspectRatio(boolean fixed) {
		fixedAspectRatio = fixed;
		resetCropRect();
		invalidate();
	}

	public void setAspectRatio(int x, int y) {
		// Zero or negative parts would divide by zero or flip the window in resetCropRect and
		// resizeFromCorner, so they are refused here.
		if (x <= 0 || y <= 0) {
			throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
		}
		aspectX = x;
		aspectY = y;
		resetCropRect();
		invalidate();
	}

	public void setGuidelines(int guidelines) {
		this.guidelines = guidelines;
		invalidate();
	}

	/** The part of the original bitmap under the crop window. */
	public Bitmap getCroppedImage() {
		if (original == null) {
			return null;
		}
		if (imageRect.isEmpty()) {
			return original;
		}
		// One scale serves both axes; for example, a 2000 px wide original drawn 500 px wide gives
		// scale 4, so a window edge 50 px inside the image's left edge maps to pixel 200.
		float scale = original.getWidth() / imageRect.width();
		int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
		int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
		// Width and height are capped, so rounding never runs past the bitmap's right or bottom
		// edge.
		int width = Math.min(original.getWidth() - left, Math.round(cropRect.width() * scale));
		int height = Math.min(original.getHeight() - top, Math.round(cropRect.height() * scale));
		// A window that maps to no pixels returns the whole original instead of reaching
		// createBitmap.
		if (width <= 0 || height <= 0) {
			return original;
		}
		return Bitmap.createBitmap(original, left, top, width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateImageRect();
		resetCropRect();
	}

	private void updateImageRect() {
		Bitmap shown = preview != null ? preview : original;
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (shown == null || w <= 0 || h <= 0) {
			imageRect.setEmpty();
			return;
		}
		// Fit-centre: with 1000x800 of room and a 2000x1000 bitmap, scale is min(0.5, 0.8) = 0.5,
		// giving 1000x500 placed 150 px below the top padding.
		float scale = Math.min((float) w / shown.getWidth(), (float) h / shown.getHeight());
		float dw = shown.getWidth() * scale;
		float dh = shown.getHeight() * scale;
		float left = getPaddingLeft() + (w - dw) / 2;
		float top = getPaddingTop() + (h - dh) / 2;
		imageRect.set(left, top, left + dw, top + dh);
	}

	/** The largest window of the aspect ratio (or the whole image when it is free), centred on the image. */
	private void resetCropRect() {
		if (imageRect.isEmpty()) {
			cropRect.setEmpty();
			return;
		}
		if (!fixedAspectRatio) {
			cropRect.set(imageRect);
			return;
		}
		float w = imageRect.width();
		// With aspect 4:3 on a 1000x500 image, h = 750 is too tall, so h becomes 500 and w 666.7,
		// centred 166.7 px in from the image's left edge.
		float h = w * aspectY / aspectX;
		if (h > imageRect.height()) {
			h = imageRect.height();
			w = h * aspectX / aspectY;
		}
		float left = imageRect.centerX() - w / 2;
		float top = imageRect.centerY() - h / 2;
		cropRect.set(left, top, left + w, top + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap shown = preview != null ? preview : original;
		if (shown == null || shown.isRecycled() || imageRect.isEmpty()) {
			return;
		}
		canvas.drawBitmap(shown, new Rect(0, 0, shown.getWidth(), shown.getHeight()), imageRect, null);
		if (!cropShown || cropRect.isEmpty()) {
			return;
		}
		// The top and bottom bands span the full image width, while the side bands cover only the
		// window's height, so no area is darkened twice.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
		if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && dragTarget >= 0)) {
			float thirdW = cropRect.width() / 3;
			float thirdH = cropRect.height() / 3;
			for (int i = 1; i < 3; i++) {
				canvas.drawLine(cropRect.left + thirdW * i, cropRect.top, cropRect.left + thirdW * i, cropRect.bottom, guidelinePaint);
				canvas.drawLine(cropRect.left, cropRect.top + thirdH * i, cropRect.right, cropRect.top + thirdH * i, guidelinePaint);
			}
		}
		canvas.drawRect(cropRect, borderPaint);
		// Each corner gets two strokes of touchRadius length running along the window's edges; for
		// example, corner 1 (right-top) draws one leftward and one downward.
		float len = touchRadius;
		float[][] corners = corners();
		for (int i = 0; i < 4; i++) {
			float x = corners[i][0];
			float y = corners[i][1];
			float dx = i == 0 || i == 3 ? len : -len;
			float dy = i < 2 ? len : -len;
			canvas.drawLine(x, y, x + dx, y, cornerPaint);
			canvas.drawLine(x, y, x, y + dy, cornerPaint);
		}
	}

	private float[][] corners() {
		return new float[][] { { cropRect.left, cropRect.top }, { cropRect.right, cropRect.top },
				{ cropRect.right, cropRect.bottom }, { cropRect.left, cropRect.bottom } };
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!cropShown || !isEnabled() || cropRect.isEmpty()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Corners are tested before the interior, so a press near a corner resizes even when
			// it is also inside the window; each hit area is a square 2 * touchRadius wide.
			dragTarget = -1;
			float[][] corners = corners();
			for (int i = 0; i < 4; i++) {
				if (Math.abs(x - corners[i][0]) <= touchRadius && Math.abs(y - corners[i][1]) <= touchRadius) {
					dragTarget = i;
					break;
				}
			}
			if (dragTarget < 0 && cropRect.contains(x, y)) {
				dragTarget = 4;
			}
			lastX = x;
			lastY = y;
			invalidate();
			// Returning false for a press that hits neither a corner nor the window lets the
			// gesture go elsewhere, and this view gets no more events from it.
			return dragTarget >= 0;
		case MotionEvent.ACTION_MOVE:
			if (dragTarget == 4) {
				moveWindow(x - lastX, y - lastY);
			} else if (dragTarget >= 0) {
				resizeFromCorner(dragTarget, x, y);
			}
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragTarget = -1;
			invalidate();
			return true;
		default:
			return false;
		}
	}

	private void moveWindow(float dx, float dy) {
		// Clamps the step so the window stays inside the image; a window 10 px from the left edge
		// moved by -30 moves only -10.
		dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
		dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
		cropRect.offset(dx, dy);
	}

	/** Moves a corner to (x, y) within the image; the opposite corner stays, and a fixed ratio is kept. */
	private void resizeFromCorner(int corner, float x, float y) {
		float anchorX = corner == 0 || corner == 3 ? cropRect.right : cropRect.left;
		float anchorY = corner < 2 ? cropRect.bottom : cropRect.top;
		// The touch point is first clamped to the image, and the anchor, the opposite corner,
		// never moves.
		x = Math.max(imageRect.left, Math.min(x, imageRect.right));
		y = Math.max(imageRect.top, Math.min(y, imageRect.bottom));
		// A finger dragged past the anchor still gives a positive size, and left and top below
		// place the window on the dragged corner's side, so it does not flip.
		float w = Math.max(minCropSize, Math.abs(x - anchorX));
		float h = Math.max(minCropSize, Math.abs(y - anchorY));
		// The cap to the space between the anchor and the image edge is applied after minCropSize,
		// so near an edge the image bound takes precedence.
		float maxW = corner == 0 || corner == 3 ? anchorX - imageRect.left : imageRect.right - anchorX;
		float maxH = corner < 2 ? anchorY - imageRect.top : imageRect.bottom - anchorY;
		if (fixedAspectRatio) {
			float ratio = (float) aspectX / aspectY;
			// The side too long for the ratio is shortened; with 4:3 and a 200x100 drag, 2 > 1.33,
			// so w becomes 133.3.
			if (w / h > ratio) {
				w = h * ratio;
			} else {
				h = w / ratio;
			}
			if (w > maxW) {
				w = maxW;
				h = w / ratio;
			}
			if (h > maxH) {
				h = maxH;
				w = h * ratio;
			}
		} else {
			w = Math.min(w, maxW);
			h = Math.min(h, maxH);
		}
		float left = corner == 0 || corner == 3 ? anchorX - w : anchorX;
		float top = corner < 2 ? anchorY - h : anchorY;
		cropRect.set(left, top, left + w, top + h);
	}
}
