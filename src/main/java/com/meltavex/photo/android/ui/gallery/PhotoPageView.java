/*
 * Zooms and pans its first child by writing that child's scale and translation, with the page
 * acting as the viewport. Touches go to a pinch detector and a tap/fling detector, then the raw
 * move events drive one-finger panning. Every path runs through onZoom or onTranslate, which clamp
 * scale to 1–3 and translation to the overflow of the scaled content, then call apply. The
 * scroll-range queries use the same bounds to tell the pager how much of a horizontal swipe the
 * photo can still take before the page turns.
 */
package com.meltavex.photo.android.ui.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One page of the photo pager: pinch or double tap zooms the photo it holds, a drag pans the
 * zoomed photo. The pager asks how much of a horizontal move the photo can still take
 * (getLeftScrollRange, getRightScrollRange) before it turns the page.
 */
public class PhotoPageView extends FrameLayout implements ImageTransformListener {

    /**
     * Upper bound for scale in onZoom. The lower bound is fixed at 1, so the content never shrinks
     * below the page.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * Scale and translation are the whole zoom state. apply copies them onto the first child, and
     * the bounds helpers read them.
     */
    private float scale = 1f;

    private float transX;

    private float transY;

    private float lastX;

    private float lastY;

    /**
     * Cleared on any pointer lift, so the next move re-anchors lastX and lastY instead of jumping
     * to a different finger's position.
     */
    private boolean dragging;

    private final ScaleGestureDetector scaleDetector;

    private final GestureDetector gestureDetector;

    public PhotoPageView(Context context) {
        this(context, null);
    }

    public PhotoPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                onZoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap when zoomed passes 1/scale, which brings scale back to exactly 1,
                // and the clamp then resets the translation. When not zoomed, it doubles the scale
                // about the tapped point.
                onZoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                PhotoPageView.this.onFling(velocityX, velocityY);
                return true;
            }
        });
    }

    private float maxPanX() {
        // This is half the extra width of the scaled content, so translation may run from -maxPanX
        // to +maxPanX. For width 1000 at scale 2 that is 500, and at scale 1 it is 0.
        return (getWidth() * scale - getWidth()) / 2;
    }

    private float maxPanY() {
        return (getHeight() * scale - getHeight()) / 2;
    }

    /**
     * For a move to the left (diff <= 0): -1 when the photo takes no part of it (not zoomed, at its
     * edge, or a move the other way), 0 when the photo pans by the whole move, else the part of
     * the move that the photo can still pan.
     */
    public float getLeftScrollRange(float diff) {
        if (diff > 0) {
            return -1;
        }
        // The room is how far transX can still fall before it reaches -maxPanX. For width 1000 at
        // scale 2 with transX 0, the room is 500. A move of -200 gives 0, a move of -700 gives
        // 500, and with transX at -500 the result is -1.
        return scrollRange(transX + maxPanX(), -diff);
    }

    /**
     * The same as getLeftScrollRange, for a move to the right (diff > 0).
     */
    public float getRightScrollRange(float diff) {
        if (diff <= 0) {
            return -1;
        }
        // The room is how far transX can still rise before it reaches +maxPanX.
        return scrollRange(maxPanX() - transX, diff);
    }

    private float scrollRange(float room, float move) {
        // A result of 0 means the photo absorbs the whole move. Any positive result means only
        // that much of the move can still pan the photo.
        if (scale <= 1f || room <= 0) {
            return -1;
        }
        return room >= move ? 0 : room;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the manual pan code. Pinch and double tap
        // therefore work alongside dragging.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastX = event.getX();
            lastY = event.getY();
            dragging = true;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging) {
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
            }
            // Panning only happens with a single finger and when no pinch is in progress, so a
            // pinch does not also drag the photo.
            if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                onTranslate(event.getX() - lastX, event.getY() - lastY);
            }
            lastX = event.getX();
            lastY = event.getY();
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        }
        // Always consumes the event, so this page keeps the whole gesture once it has received the
        // down event.
        return true;
    }

    @Override
    public void onTranslate(float dx, float dy) {
        transX = clamp(transX + dx, maxPanX());
        transY = clamp(transY + dy, maxPanY());
        apply();
    }

    @Override
    public void onZoom(float factor, float focusX, float focusY) {
        // The new scale is clamped to 1–3, and applied is the factor actually used. At scale 2 a
        // factor of 2 gives newScale 3, so applied is 1.5.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float applied = newScale / scale;
        // keeps the point under the focus where it is
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Each offset from the centre is scaled by applied about the focus offset. Because the
        // child scales about its centre, the point under the focus stays in place until the clamp
        // below moves it back inside the bounds.
        transX = (transX - (focusX - cx)) * applied + (focusX - cx);
        transY = (transY - (focusY - cy)) * applied + (focusY - cy);
        scale = newScale;
        transX = clamp(transX, maxPanX());
        transY = clamp(transY, maxPanY());
        apply();
    }

    @Override
    public void onTransform(float dx, float dy, float factor, float degrees) {
        // Zooms about the centre and then translates. The rotation goes straight onto the child
        // and is not part of apply, so later zooms and pans leave it unchanged.
        onZoom(factor, getWidth() / 2f, getHeight() / 2f);
        onTranslate(dx, dy);
        View content = getContent();
        if (content != null) {
            content.setRotation(content.getRotation() + degrees);
        }
    }

    @Override
    public void onFling(float vX, float vY) {
        if (scale > 1f) {
            // Uses one twentieth of the fling velocity as a single jump. For example, 2000 px/s
            // moves the photo 100 px, which is then clamped. Flings do nothing when the photo is
            // not zoomed.
            onTranslate(vX / 20, vY / 20);
        }
    }

    private static float clamp(float value, float max) {
        // With no overflow, as at scale 1, the translation is forced to 0, so an unzoomed photo is
        // always centred.
        if (max <= 0) {
            return 0;
        }
        return Math.max(-max, Math.min(max, value));
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Only the first child is transformed. Other children, such as the adapter's loading ring and
     * retry text, stay in place.
     */
    private void apply() {
        View content = getContent();
        if (content == null) {
            return;
        }
        content.setScaleX(scale);
        content.setScaleY(scale);
        content.setTranslationX(transX);
        content.setTranslationY(transY);
    }
}
