/*
 * Gesture callbacks for a stamp edit view that log single taps, double taps and double-tap events,
 * then return the platform default, so none of these taps is consumed here.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.GestureDetector;
import android.view.MotionEvent;
import com.meltavex.photo.android.utils.CommonUtils;

class StampGestureListener extends GestureDetector.SimpleOnGestureListener {
    final StampEditView editView;

    StampGestureListener(StampEditView editView) {
        this.editView = editView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        CommonUtils.logInfo("StampEditView", "onSingleTapConfirmed");
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        CommonUtils.logInfo("StampEditView", "onDoubleTap");
        return super.onDoubleTap(e);
    }

    /**
     * Each override logs under the StampEditView tag before deferring, and SimpleOnGestureListener
     * returns false for all three.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        CommonUtils.logInfo("StampEditView", "onDoubleTapEvent");
        return super.onDoubleTapEvent(e);
    }
}
