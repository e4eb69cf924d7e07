/*
 * Frame layout that, on each dispatched touch event, asks its parent to stop intercepting touches
 * and then dispatches the event normally. It also holds an integer keyboard status with plain
 * accessors, defaulting to 101.
 */
package com.meltavex.photo.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchFrameLayout extends FrameLayout {

  public TouchFrameLayout(Context context) {
    super(context);
  }

  public TouchFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The request is skipped when the parent is another TouchFrameLayout. Otherwise,
    // requestDisallowInterceptTouchEvent passes the request on up the view hierarchy.
    if (null != getParent() && !(getParent() instanceof TouchFrameLayout)) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return super.dispatchTouchEvent(ev);
  }

  private int keyboardStatus = 101;

  public int getKeyboardStatus() {
    return keyboardStatus;
  }

  public void setKeyboardStatus(int keyboardStatus) {
    this.keyboardStatus = keyboardStatus;
  }
}
