/*
 * Shows one stamp over a photo as a full-size child of a TouchFrameLayout and edits its placement
 * by touch. The placement is a centre, a rotation and a scale. place() reads it from the Stamp or
 * from defaults, refreshView() turns it into the matrix that drawing, hit tests and export all
 * use, and saveState() writes it back into the Stamp. onTouchEvent picks a mode on the first touch
 * (delete, rotate-and-scale from the bottom-right handle, or drag) and applies later moves in that
 * mode; while scaleState is not 0, those moves are skipped. The static helpers walk every
 * StampEditView child of a layout to select, reset, save, export or flatten the stamps.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.EditedPhotoInfo;
import com.meltavex.photo.android.ui.view.TouchFrameLayout;
import com.meltavex.photo.android.utils.DensityUtils;

/**
 * 照片上的一张贴纸：拖动移动，拖右下角旋转缩放，双指缩放，点左上角删除。
 * Each view fills the TouchFrameLayout; the stamp is drawn through its matrix, which maps the
 * stamp bitmap (sized by stamp.scale) to the photo view: scaled by scale, rotated by rotation and
 * centred on (centerX, centerY).
 */
public class StampEditView extends View {

    /**
     * Touch modes are chosen on ACTION_DOWN and kept until ACTION_UP or ACTION_CANCEL, or until
     * resetStampViews clears them.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE_SCALE = 2;

    /**
     * The stamp's saved placement (offsetX, offsetY, rotation, scaleFlag) is written by saveState
     * and read back by place.
     */
    final Stamp stamp;
    final Bitmap bitmap;
    StampEditCallback callback;

    /** 贴纸的缩放倍数 */
    float scale;
    /** 1 while two fingers scale the stamp */
    int scaleState;

    /**
     * Current placement in view coordinates, with rotation in degrees; refreshView must run after
     * any change, or drawing and hit tests keep using the old matrix.
     */
    private float centerX;
    private float centerY;
    private float rotation;
    private boolean active;

    /**
     * Maps content coordinates (0..contentWidth, 0..contentHeight) onto the view; it is rebuilt
     * only in refreshView.
     */
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint closePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the drawn corner handles; a touch counts as on a handle within twice this radius
     * (see near).
     */
    private final float handleRadius;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    /**
     * lastX and lastY hold the previous touch point for drag deltas; the start values hold angle,
     * distance, rotation and scale from the moment the rotate handle was pressed.
     */
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private float startAngle;
    private float startDistance;
    private float startRotation;
    private float startScale;

    StampEditView(Context context, Stamp stamp, Bitmap bitmap, StampEditCallback callback) {
        super(context);
        this.stamp = stamp;
        this.bitmap = bitmap;
        this.callback = callback;
        handleRadius = DensityUtils.dpToPx(12.0F);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DensityUtils.dpToPx(1.0F));
        framePaint.setColor(Color.WHITE);
        closePaint.setColor(0xFFE53935);
        handlePaint.setColor(0xFF1E88E5);
        gestureDetector = new GestureDetector(context, new StampGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new StampScaleListener(this));
    }

    public Stamp getStamp() {
        return stamp;
    }

    /** The stamp's placement on a photo view of width x height, from its saved state or its defaults. */
    final void place(int width, int height) {
        // A scaleFlag above 0 marks a stamp already placed by saveState; a new stamp, with 0 or
        // less, gets the defaults instead.
        if (stamp.scaleFlag > 0) {
            scale = stamp.scaleFlag;
            rotation = stamp.rotation;
            centerX = stamp.offsetX;
            centerY = stamp.offsetY;
        } else {
            // latitude and longitude hold the default position in percent of the photo.
            scale = WatermarkUtil.computeScale(width, height, bitmap, stamp.sizeRatio > 0 ? stamp.sizeRatio : 50);
            rotation = 0;
            // Example: width 1080 and latitude 25 give centerX 270; a latitude of 0 or less falls
            // back to 50 and gives 540.
            centerX = (float) (width * (stamp.latitude > 0 ? stamp.latitude : 50) / 100);
            centerY = (float) (height * (stamp.longitude > 0 ? stamp.longitude : 50) / 100);
        }
        // The matrix only follows the new values once it is rebuilt here.
        refreshView();
    }

    /**
     * Content size before scale: the bitmap size times stamp.scale. The matrix, the corners and
     * the hit test all work in this space.
     */
    final float contentWidth() {
        return bitmap.getWidth() * stamp.scale;
    }

    final float contentHeight() {
        return bitmap.getHeight() * stamp.scale;
    }

    /** 按当前的位置、角度和缩放重新计算矩阵并重绘 */
    public void refreshView() {
        // Order matters: the content centre is moved to the origin first, so scale and rotation
        // turn it about its centre, and only then is it moved to the centre point. Example:
        // content 200x100, scale 2, rotation 90, centre (500, 400). The top-left corner goes to
        // (-100, -50), then (-200, -100), then rotates to (100, -200), and ends at (600, 200).
        matrix.reset();
        matrix.postTranslate(-contentWidth() / 2, -contentHeight() / 2);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        invalidate();
    }

    final void setActive(boolean isActive) {
        // Only a real change notifies the callback and redraws, so selectStamp can call this on
        // every stamp without repeated callbacks.
        if (active != isActive) {
            active = isActive;
            if (callback != null) {
                callback.setStampActive(this, isActive);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStamp(canvas, bitmap, stamp, matrix);
        if (active) {
            float[] corners = corners();
            // Each frame edge joins corner i to corner i+1; the % 8 wraps the last edge back to
            // the top-left corner.
            for (int i = 0; i < 4; i++) {
                canvas.drawLine(corners[i * 2], corners[i * 2 + 1], corners[(i * 2 + 2) % 8],
                        corners[(i * 2 + 3) % 8], framePaint);
            }
            // Delete handle on the top-left corner, rotate-and-scale handle on the bottom-right;
            // onTouchEvent tests the same two corners.
            canvas.drawCircle(corners[0], corners[1], handleRadius, closePaint);
            canvas.drawCircle(corners[4], corners[5], handleRadius, handlePaint);
        }
    }

    /** Top-left, top-right, bottom-right and bottom-left corners of the stamp on the view. */
    private float[] corners() {
        float w = contentWidth();
        float h = contentHeight();
        float[] pts = new float[] {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    private boolean contains(float x, float y) {
        // The touch is mapped back through the inverse matrix, so the test follows rotation and
        // scale. A matrix that cannot be inverted, for example one with scale 0, never contains a
        // touch.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = new float[] {x, y};
        inverse.mapPoints(pt);
        return new RectF(0, 0, contentWidth(), contentHeight()).contains(pt[0], pt[1]);
    }

    private static boolean near(float x, float y, float px, float py, float radius) {
        // Compares squared distances to avoid a square root; the factor 4 makes the area a circle
        // of twice the radius. Example: radius 12 accepts a touch up to 24 away.
        return (x - px) * (x - px) + (y - py) * (y - py) <= radius * radius * 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            float[] corners = corners();
            // Handles react only while the stamp is active, and the delete handle is tested first,
            // so where both handles overlap a press deletes.
            if (active && near(x, y, corners[0], corners[1], handleRadius)) {
                remove();
                return true;
            }
            if (active && near(x, y, corners[4], corners[5], handleRadius)) {
                mode = MODE_ROTATE_SCALE;
                // Later moves rotate by the change of angle around the centre and scale by the
                // ratio of distances from it, both measured against these start values.
                startAngle = angle(x, y);
                startDistance = distance(x, y);
                startRotation = rotation;
                startScale = scale;
            } else if (contains(x, y)) {
                mode = MODE_DRAG;
                // Makes this the only active stamp in the layout before it is raised.
                if (getParent() instanceof TouchFrameLayout) {
                    selectStamp(this, (TouchFrameLayout) getParent());
                }
                // 放到最上层
                bringToFront();
                if (callback != null) {
                    callback.onStampSelected(stamp);
                }
            } else {
                // The touch is not on this stamp: the views below get it.
                return false;
            }
            // Set for every mode, so the first ACTION_MOVE moves only by the distance since the
            // press.
            lastX = x;
            lastY = y;
            if (callback != null) {
                callback.onEditStart();
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger stops one-finger drag and handle moves; in this class only
            // resetStampViews sets scaleState back to 0.
            scaleState = 1;
            break;
        case MotionEvent.ACTION_MOVE:
            if (scaleState == 0 && mode == MODE_DRAG) {
                centerX += x - lastX;
                centerY += y - lastY;
                refreshView();
            } else if (scaleState == 0 && mode == MODE_ROTATE_SCALE && startDistance > 0) {
                rotation = startRotation + angle(x, y) - startAngle;
                scale = startScale * distance(x, y) / startDistance;
                refreshView();
                if (callback != null) {
                    callback.onScaleChanged();
                }
            }
            // Updated even when no mode applies, so a move that resumes later starts from the
            // latest point instead of jumping.
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mode = MODE_NONE;
            // Every gesture end writes the placement into the stamp, even a tap that moved
            // nothing.
            saveState();
            if (callback != null) {
                callback.refresh();
                callback.onEditEnd();
            }
            break;
        default:
            break;
        }
        // Every event that reaches this point also goes to both detectors. A down outside the
        // stamp returned false above and never reaches them; returning true here keeps the rest of
        // the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private float angle(float x, float y) {
        // Angle in degrees of the point around the stamp centre, from -180 to 180. With y growing
        // downwards, a larger angle is clockwise on screen, the same direction as postRotate.
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }

    /** 删除这张贴纸 */
    final void remove() {
        // The view is detached first and the callback is told afterwards, so it receives the stamp
        // once the view is gone.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (callback != null) {
            callback.onRemove(stamp);
        }
    }

    /** Keeps the placement in the stamp, so that it comes back when the stamp is shown again. */
    final void saveState() {
        // scaleFlag takes the scale, so any saved scale above 0 makes place() restore this
        // placement.
        stamp.offsetX = centerX;
        stamp.offsetY = centerY;
        stamp.rotation = rotation;
        stamp.scaleFlag = scale;
    }

    /**
     * Draws the stamp through the matrix; a DIY stamp gets its text inside the stamp's text margins.
     */
    static void drawStamp(Canvas canvas, Bitmap bitmap, Stamp stamp, Matrix matrix) {
        // save and restore bracket the concat and translate, leaving the caller's canvas as it
        // was; drawStamps relies on this to draw several stamps one after another.
        canvas.save();
        canvas.concat(matrix);
        // Drawn in content space, so the matrix alone places, turns and scales the image.
        RectF rect = new RectF(0, 0, bitmap.getWidth() * stamp.scale, bitmap.getHeight() * stamp.scale);
        canvas.drawBitmap(bitmap, null, rect, null);
        // textMode 1 adds hintText on top of the image; other modes draw the image only.
        if (stamp.textMode == 1 && !TextUtils.isEmpty(stamp.hintText)) {
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(stamp.textColor);
            textPaint.setTextSize(stamp.fontSize);
            // The text width is the bitmap width less shadowIndex on each side, times stamp.scale.
            // Example: bitmap 300x200, scale 1, shadowIndex 20, strokeIndex 30, layout height 40
            // gives width 260 and a translation of (20, 30 + (140 - 40) / 2 = 80).
            int width = (int) ((bitmap.getWidth() - stamp.shadowIndex * 2) * stamp.scale);
            // Margins as wide as the bitmap leave no width, and the text is then skipped instead
            // of laid out.
            if (width > 0) {
                StaticLayout layout = new StaticLayout(stamp.hintText, textPaint, width,
                        Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
                canvas.translate(stamp.shadowIndex * stamp.scale, stamp.strokeIndex * stamp.scale
                        + ((bitmap.getHeight() - stamp.strokeIndex * 2) * stamp.scale - layout.getHeight()) / 2.0f);
                layout.draw(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * 把贴纸画到照片上：贴纸的位置按照片宽 photoWidth 与显示宽 viewWidth 的比例放大。
     */
    public static Bitmap drawStamps(Bitmap bitmap, TouchFrameLayout layout, int photoWidth, int viewWidth) {
        // Draws on a mutable ARGB_8888 copy and leaves the passed bitmap as it is.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The stamp matrices are in view coordinates; scaling the canvas by photo width over view
        // width carries them onto the full-size photo. Example: a photo 3000 wide shown 1000 wide
        // gives ratio 3. A viewWidth of 0 or less keeps ratio 1.
        float ratio = viewWidth > 0 ? (float) photoWidth / viewWidth : 1.0f;
        canvas.scale(ratio, ratio);
        // Child order is drawing order, so stamps brought to the front are drawn last, on top.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof StampEditView) {
                StampEditView view = (StampEditView) layout.getChildAt(i);
                drawStamp(canvas, view.bitmap, view.stamp, view.matrix);
            }
        }
        return result;
    }

    /** 选中一张贴纸，其余的取消选中；null 全部取消选中 */
    public static void selectStamp(StampEditView selected, TouchFrameLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof StampEditView) {
                StampEditView view = (StampEditView) layout.getChildAt(i);
                // With selected null no view matches, so every stamp is deactivated.
                view.setActive(view == selected);
            }
        }
    }

    /** Ends any gesture in progress on the stamps and redraws them. */
    public static void resetStampViews(TouchFrameLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof StampEditView) {
                StampEditView view = (StampEditView) layout.getChildAt(i);
                // Clears the modes, so a gesture cut off without ACTION_UP does not carry on into
                // the next touch.
                view.mode = MODE_NONE;
                view.scaleState = 0;
                view.refreshView();
            }
        }
    }

    /** 保存每张贴纸的位置、角度和缩放 */
    public static void saveStampStates(TouchFrameLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof StampEditView) {
                ((StampEditView) layout.getChildAt(i)).saveState();
            }
        }
    }

    /**
     * Fills the stamps of the photo and their matrices, scaled by ratio, in the order the stamps
     * lie on the photo; info's arrays are sized by the caller.
     */
    public static void fillStampInfo(TouchFrameLayout layout, EditedPhotoInfo info, float ratio) {
        int index = 0;
        // Stops once info's arrays are full, and any further stamps are left out. Entries follow
        // child order, so they match the drawing order.
        for (int i = 0; i < layout.getChildCount() && index < info.stamps.length; i++) {
            if (layout.getChildAt(i) instanceof StampEditView) {
                StampEditView view = (StampEditView) layout.getChildAt(i);
                // Saved first, so the stamp handed out holds the same placement as the matrix.
                view.saveState();
                // Copied, so the postScale leaves the view's own matrix unchanged.
                Matrix transform = new Matrix(view.matrix);
                transform.postScale(ratio, ratio);
                Matrix inverse = new Matrix();
                transform.invert(inverse);
                info.stamps[index] = view.stamp;
                info.transformMatrices[index] = transform;
                info.inverseMatrices[index] = inverse;
                index++;
            }
        }
    }

    /**
     * 添加一张贴纸到照片上，照片显示为 width x height；贴纸图片读不出来时返回 false。
     */
    public static boolean addStamp(TouchFrameLayout layout, Stamp stamp, StampEditCallback callback,
            int width, int height) {
        // A null or recycled bitmap cannot be drawn, and no view is added for it.
        Bitmap bitmap = WatermarkUtil.loadStamp(stamp);
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        StampEditView view = new StampEditView(layout.getContext(), stamp, bitmap, callback);
        // The view fills the layout, so its coordinates are the photo view's coordinates and
        // touches anywhere on the photo reach it.
        layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Placed after being added and then selected, which leaves the new stamp as the only
        // active one.
        view.place(width, height);
        selectStamp(view, layout);
        return true;
    }

    /**
     * The stamp image as the stamp view shows it: the view draws the loaded image unchanged.
     */
    public static Bitmap processBitmap(Bitmap bitmap, Stamp stamp) {
        return bitmap;
    }

    /**
     * The same transform as an affine matrix: every value divided by the last one.
     */
    public static Matrix convertMatrix(Matrix m) {
        // Divides all nine values by the last one, which keeps the same transform with that value
        // 1. Example: a last value of 2 with scale values of 4 gives scale values of 2 and a last
        // value of 1. A last value of 0, or one already 1, leaves the values unchanged.
        float[] values = new float[9];
        m.getValues(values);
        float w = values[8];
        if (w != 0 && w != 1) {
            for (int i = 0; i < 9; i++) {
                values[i] /= w;
            }
        }
        Matrix result = new Matrix();
        result.setValues(values);
        return result;
    }
}
