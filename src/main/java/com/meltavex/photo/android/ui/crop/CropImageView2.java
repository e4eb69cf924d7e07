/*
 * ImageView that draws a bitmap through its own matrix and lets the user pan with one finger and
 * pinch-zoom with two, under a crop box centred in the view. setImageBitmap, onLayout and onDraw
 * call initImage to fit the bitmap to the view and to the crop box. onTouchEvent changes the
 * shared matrix through translate and zoom, and center pulls it back into range when a finger
 * lifts. saveBitmap maps the crop box back through the same matrix to bitmap pixels, scales the
 * result to the requested width and writes it to a file. The crop size must be set before the
 * bitmap, since only initImage derives the zoom limits from it.
 */
package com.meltavex.photo.android.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.utils.CommonUtils;

public class CropImageView2 extends ImageView {
    // 无裁剪模式，可缩放，可平移
    private static final int MODE_NONE = 0;
    // 矩形裁剪模式
    private static final int MODE_RECT = 1;
    // 圆形裁剪模式
    private static final int MODE_CIRCLE = 2;
    // 触摸事件状态
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_MOVING = 1;
    private static final int TOUCH_ZOOMING = 2;

    //bitmap缩放比例
    private float scale;
    //平移
    private PointF lastPoint;
    /**
     * Time and position of the first finger going down, used on lift to detect a short tap.
     */
    private long downTime;
    private PointF downPoint;

    //缩放
    private PointF midPoint;
    private float oldDistance;
    /**
     * Starts at 3 and is raised by initImage to at least three times minScale; it never shrinks.
     */
    private float maxScale;
    private float minScale;
    private float bitmapWidth;
    private float bitmapHeight;

    //View宽高
    private float viewWidth;
    private float viewHeight;

    private int cropMode = MODE_NONE;
    /**
     * Crop box size in view pixels; the box is always centred in the view.
     */
    private float cropWidth;
    private float cropHeight;

    Paint paint;

    private CropChangeListener listener;
    private int touchMode = TOUCH_NONE;
    private Matrix matrix;
    /**
     * Snapshot taken before each matrix change; zoom restores it to redo an out-of-range step.
     */
    private Matrix savedMatrix;

    protected CropImageView2() {
        super(null);
    }

    public CropImageView2(Context context) {
        this(context, null);
    }

    public CropImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);
        lastPoint = new PointF();
        downPoint = new PointF();
        midPoint = new PointF();
        matrix = new Matrix();
        savedMatrix = new Matrix();
        scale = 1f;
        maxScale = 3f;
        // MATRIX scale type is what makes setImageMatrix decide how the bitmap is placed.
        setScaleType(ScaleType.MATRIX);
    }

    private float distance(PointF pointA, PointF pointB) {
        return FloatMath.sqrt((pointA.x - pointB.x) * (pointA.x - pointB.x)
                + (pointA.y - pointB.y) * (pointA.y - pointB.y));
    }

    /**
     * Reads pointers 0 and 1, so it is only called while at least two fingers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Applies a relative factor around the pivot. If the resulting absolute scale leaves
     * [minScale, maxScale], the step is undone and redone with the factor that lands exactly on
     * the limit. For example, with scale 2.5, maxScale 3 and a factor of 1.5, the result would be
     * 3.75, so the step is replaced by a factor of 3/2.5 = 1.2 and scale ends at 3.
     */
    private synchronized void zoom(float newScale, float pivotX, float pivotY) {
        final float m[] = new float[9];

        savedMatrix.set(matrix);
        matrix.postScale(newScale, newScale, pivotX, pivotY);
        matrix.getValues(m);
        float tempScale = m[Matrix.MSCALE_X];
        if (tempScale > maxScale) {
            float ratio = maxScale / scale;
            matrix.set(savedMatrix);
            matrix.postScale(ratio, ratio, pivotX, pivotY);
        } else if (tempScale < minScale) {
            float ratio = minScale / scale;
            matrix.set(savedMatrix);
            matrix.postScale(ratio, ratio, pivotX, pivotY);
        }
        matrix.getValues(m);
        scale = m[Matrix.MSCALE_X];
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * With no crop box, an image smaller than the view is kept fully inside it, and a larger one
     * is kept covering it with no gaps. With a crop box, the image edges are pulled outward to
     * cover the box. For example, with a 1080 view and a 1000 box, the box's left edge is at 40,
     * so an image whose left edge is at 100 is moved by -60. On each axis only the first failing
     * edge is corrected.
     */
    private void center() {
        float m[] = new float[9];
        matrix.getValues(m);
        float left = m[Matrix.MTRANS_X];
        float top = m[Matrix.MTRANS_Y];
        float scaleX = m[Matrix.MSCALE_X];
        float scaleY = m[Matrix.MSCALE_Y];
        float width = scaleX * bitmapWidth;
        float height = scaleY * bitmapHeight;
        float right = left + width;
        float bottom = top + height;
        float deltaX = 0;
        float deltaY = 0;
        if (cropMode == MODE_NONE) {

            if (width <= viewWidth) {
                if (left < 0) {
                    deltaX = -left;
                } else if (right > viewWidth) {
                    deltaX = viewWidth - right;
                }
            } else {
                if (left > 0) {
                    deltaX = -left;
                } else if (right < viewWidth) {
                    deltaX = viewWidth - right;
                }
            }

            if (height <= viewHeight) {
                if (top < 0) {
                    deltaY = -top;
                } else if (bottom > viewHeight) {
                    deltaY = viewHeight - bottom;
                }
            } else {
                if (top > 0) {
                    deltaY = -top;
                } else if (bottom < viewHeight) {
                    deltaY = viewHeight - bottom;
                }
            }
        } else {
            float scaleLeft = (viewWidth - cropWidth) / 2;
            float scaleRight = (viewWidth + cropWidth) / 2;
            float scaleTop = (viewHeight - cropHeight) / 2;
            float scaleBottom = (viewHeight + cropHeight) / 2;

            if (left > scaleLeft) {
                deltaX = scaleLeft - left;
            } else if (right < scaleRight) {
                deltaX = scaleRight - right;
            }
            if (top > scaleTop) {
                deltaY = scaleTop - top;
            } else if (bottom < scaleBottom) {
                deltaY = scaleBottom - bottom;
            }
        }
        savedMatrix.set(matrix);
        matrix.postTranslate(deltaX, deltaY);
    }

    private synchronized void translate(float deltaX, float deltaY) {
        savedMatrix.set(matrix);
        matrix.postTranslate(deltaX, deltaY);
    }

    private void notifyCropChanged() {
        if (null != listener) {
            listener.onCropChanged(this);
        }
    }

    /**
     * Maps the box's top-left corner from view to bitmap pixels as (box edge - translation) /
     * scale, clamped at 0, and its size as crop / scale. MSCALE_X serves both axes because zoom
     * always scales x and y equally. For example, with scale 0.5 and translation (-100, 200), a
     * 1079x809 box in a 1080x1500 view starts at bitmap (201, 291) and covers 2158x1618.
     */
    private Bitmap getCroppedBitmap() {
        Bitmap result = null;

        Bitmap bitmap = getImageBitmap();
        if (bitmap != null) {
            float[] values = new float[9];
            matrix.getValues(values);
            float scaleX = values[Matrix.MSCALE_X];
            float translateX = values[Matrix.MTRANS_X];
            float translateY = values[Matrix.MTRANS_Y];

            float w = cropWidth / scaleX;
            float h = cropHeight / scaleX;
            float x = (viewWidth - cropWidth) / 2f;
            float y = (viewHeight - cropHeight) / 2f;
            x = Math.max(0, (x - translateX) / scaleX);
            y = Math.max(0, (y - translateY) / scaleX);

            // A region that runs past the bitmap makes createBitmap throw; that and running out of
            // memory are caught and give null.
            try {
                result = Bitmap.createBitmap(bitmap, (int) x, (int) y,
                        (int) w, (int) h);
                // 圆形或者其他模式不做处理
            } catch (RuntimeException re) {
                re.printStackTrace();
            } catch (OutOfMemoryError oe) {
                oe.printStackTrace();
            }
        }
        return result;
    }

    private Bitmap getImageBitmap() {
        Bitmap bitmap = null;
        // Assumes the drawable is a BitmapDrawable, which is what setImageBitmap installs.
        BitmapDrawable drawable = (BitmapDrawable) getDrawable();
        if (drawable != null) {
            bitmap = drawable.getBitmap();
        }
        return bitmap;
    }

    //默认进入后，居中，且为裁剪框最合适大小
    public void initImage() {

        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        if (viewWidth < 0 || viewHeight < 0) {
            return;
        }
        Bitmap bitmap = getImageBitmap();
        if (null == bitmap) {
            return;
        }
        // Rebuilds from an identity matrix and resets scale to match, then centres the bitmap at
        // 1:1.
        matrix = new Matrix();
        scale = 1f;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        // minScale is the smallest zoom at which the scaled bitmap still covers the whole crop
        // box.
        minScale = Math.max(cropWidth / bitmapWidth, cropHeight / bitmapHeight);
        maxScale = Math.max(maxScale, minScale * 3);

        //移动图片到View的中央
        translate((viewWidth - bitmapWidth) / 2, (viewHeight - bitmapHeight) / 2);
        if (bitmapWidth > viewWidth && bitmapHeight > viewHeight) {
            //缩放图片到View的高度或宽度
            if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                zoom(viewHeight / bitmapHeight, viewWidth / 2f, viewHeight / 2f);
            } else {
                zoom(viewWidth / bitmapWidth, viewWidth / 2f, viewHeight / 2f);
            }
        } else if (cropMode == MODE_RECT || cropMode == MODE_CIRCLE) {
            //裁剪框扩大图片大小到最合适，包含圆和矩形
            zoom(minScale, viewWidth / 2f, viewHeight / 2f);
        }
        this.setImageMatrix(matrix);
        invalidate();
    }

    /**
     * Changing the box does not refit a bitmap already shown; minScale is only recomputed in
     * initImage.
     */
    public void setSquareCrop(float width, float height) {
        CommonUtils.logWithCaller("width:" + width + " height:" + height);
        cropMode = MODE_RECT;
        cropWidth = width;
        cropHeight = height;
        invalidate();
    }

    // 裁剪。。。。。。。。。
    public boolean saveBitmap(String filePath, int width) {
        boolean isSuccess = false;

        if (cropMode != MODE_NONE
                && touchMode == TOUCH_NONE) {
            Bitmap result = getCroppedBitmap();
            if (result != null) {
                int height = result.getHeight() * width / result.getWidth();
                CommonUtils.logWithCaller("输出图片路径：" + filePath + " 宽度:" + width + " 高度:" + height);

                Bitmap img = Bitmap.createScaledBitmap(result, width, height,
                        false);
                if (img != result) {
                    result.recycle();
                }
                isSuccess = ImageLoader2.saveBitmapToFile(img, filePath, true);
            }
        }
        return isSuccess;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BitmapDrawable drawable = (BitmapDrawable) super.getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        super.onDraw(canvas);
        // While the view or bitmap size is still unknown, fit the image first and redraw instead
        // of drawing the box.
        if (viewWidth <= 0 || viewHeight <= 0 || bitmapWidth <= 0 | bitmapHeight <= 0) {
            initImage();
            invalidate();
            return;
        }
        if (cropMode == MODE_RECT) {
            canvas.save();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            // Same centred rectangle that center and getCroppedBitmap use.
            canvas.drawRect((viewWidth - cropWidth) / 2f,
                    (viewHeight - cropHeight) / 2f,
                    (viewWidth + cropWidth) / 2f,
                    (viewHeight + cropHeight) / 2f,
                    paint);
            canvas.restore();
        } else if (cropMode == MODE_CIRCLE) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits only when the size differs from what initImage last recorded.
        if (getWidth() == viewWidth
                && viewHeight == getHeight()) {
            return;
        }
        initImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index so second-finger down and up events match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                lastPoint.set(event.getX(), event.getY());
                downPoint.set(event.getX(), event.getY());
                touchMode = TOUCH_MOVING;
                break;
            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                PointF upPoint = new PointF(event.getX(), event.getY());
                if (downTime != 0) {
                    long deltaTime = upTime - downTime;
                    float distance = distance(downPoint, upPoint);
                    // A lift within 300 ms and 10 dp of the press counts as a tap and notifies the
                    // listener.
                    if (deltaTime < 300 && distance < CommonUtils.dpToPx(10)) {
                        notifyCropChanged();
                    }
                }
                // 继续执行抬起后的复位
            case MotionEvent.ACTION_POINTER_UP:
                // Reached both by the last finger lifting (fall-through from ACTION_UP) and by one
                // of two fingers lifting. Either way the gesture ends and the image snaps back
                // into range, so the remaining finger does not pan until a new press.
                touchMode = TOUCH_NONE;
                center();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MOVING) {
                    float x = event.getX();
                    float y = event.getY();
                    translate(x - lastPoint.x, y - lastPoint.y);
                    lastPoint.set(x, y);
                } else if (touchMode == TOUCH_ZOOMING) {
                    float newDistance = spacing(event);
                    // Steps under 5 px are ignored; oldDistance is updated after each applied
                    // step, so every factor is relative to the previous one.
                    if (Math.abs(newDistance - oldDistance) > 5f) {
                        zoom(newDistance / oldDistance, midPoint.x, midPoint.y);
                        oldDistance = newDistance;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // A pinch starts only when the fingers are more than 10 px apart. Its midpoint is
                // fixed here and used as the pivot for the whole gesture.
                if (oldDistance > 10f) {
                    midPoint(midPoint, event);
                    touchMode = TOUCH_ZOOMING;
                }
                break;
            default:
                break;
        }
        // Every event reapplies the matrix and redraws; returning true keeps the rest of the
        // gesture coming to this view.
        setImageMatrix(matrix);
        postInvalidate();
        return true;
    }

    /**
     * Clamping and cropping treat the circle as a w-by-w box.
     */
    public void setCircle(float w) {
        cropMode = MODE_CIRCLE;
        cropWidth = w;
        cropHeight = w;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Fits each new bitmap immediately; if the view is not yet laid out, onDraw and onLayout
        // repeat the fit later.
        initImage();
    }
}
