/*
 * Touch listener that closes the child stamp list once a finger has dragged farther than the
 * system touch slop. It adds up the straight-line distance between consecutive MOVE events and
 * resets that total on UP or CANCEL.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class PhotoEditActivity$23 implements View.OnTouchListener {
    final PhotoEditActivity activity;
    float lastX;
    float lastY;
    float movedDistance;
    int touchSlop;

    PhotoEditActivity$23(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
        this.touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // On DOWN, it records the start point and returns true, so the view keeps receiving
            // this gesture's later events.
            case 0:
                this.lastX = (float) ((int) event.getRawX());
                this.lastY = (float) ((int) event.getRawY());
                return true;
            // On UP and CANCEL, it clears the distance and marks the last point as unset.
            // Returning false leaves these events to the view.
            case 1:
            case 3:
                this.movedDistance = 0.0f;
                this.lastX = -1.0f;
                this.lastY = -1.0f;
                return false;
            case 2:
                float deltaX = event.getRawX() - this.lastX;
                float deltaY = event.getRawY() - this.lastY;
                this.lastX = event.getRawX();
                this.lastY = event.getRawY();
                // The distance stops growing once it reaches the slop. For example, with a slop of
                // 24 and steps of 10 px, the total reaches 30 on the third move. hideChildList
                // then runs on that move and on every later move.
                if (this.movedDistance < ((float) this.touchSlop)) {
                    this.movedDistance = (float) (((double) this.movedDistance) + Math.sqrt((double) ((deltaX * deltaX) + (deltaY * deltaY))));
                }
                if (Math.abs(this.movedDistance) >= ((float) this.touchSlop)) {
                    this.activity.hideChildList();
                    break;
                }
                break;
        }
        return false;
    }
}
