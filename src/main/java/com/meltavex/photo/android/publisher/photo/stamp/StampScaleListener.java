/*
 * Pinch-scales the edit view by multiplying its scale by each detector step, redraws it and
 * notifies the callback, then clears its scale state when the pinch ends.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.ScaleGestureDetector;
import com.meltavex.photo.android.utils.CommonUtils;

class StampScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final StampEditView editView;

    StampScaleListener(StampEditView editView) {
        this.editView = editView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        CommonUtils.logInfo("StampEditView", "SimpleOnScaleGestureListener onScale");
        //全部变更
        editView.scale *= detector.getScaleFactor();
        editView.refreshView();
        // With no callback set, the new scale still applies.
        if (editView.callback != null) {
            editView.callback.onScaleChanged();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        CommonUtils.logInfo("StampEditView", "onScaleBegin");
        return super.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        CommonUtils.logInfo("StampEditView", "onScaleEnd");
        editView.scaleState = 0;
        super.onScaleEnd(detector);
    }
}
