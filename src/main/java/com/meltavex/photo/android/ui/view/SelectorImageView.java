/*
 * Image view that dims its image and background while touched, using alpha factors read from
 * layout attributes. The setImageDrawable, setImageResource and setBackgroundDrawable overrides
 * record the drawables they set so the touch handler can change their alpha directly. Down and
 * move events apply the pressed alpha, and up and cancel restore full opacity. In every case the
 * event is then passed on to ImageView.
 */
package com.meltavex.photo.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.meltavex.photo.android.R;

public class SelectorImageView extends ImageView {

  private float srcAlpha;
  /**
   * False when the factor is exactly 1, which makes setAlpha skip the image.
   */
  private boolean hasSrcAlpha;

  private float backgroundAlpha;
  private boolean hasBackgroundAlpha;

  private Drawable imageDrawable;
  private Drawable backgroundDrawable;

  public SelectorImageView(Context context) {
    this(context, null);
  }

  public SelectorImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setClickable(true);
    // Attributes are read by index: 0 is the image factor and 1 is the background factor, each
    // defaulting to 1, meaning no dimming.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectorImageView);
    srcAlpha = a.getFloat(0, 1.f);
    hasSrcAlpha = srcAlpha != 1.f;
    backgroundAlpha = a.getFloat(1, 1.f);
    hasBackgroundAlpha = backgroundAlpha != 1.f;
    a.recycle();
  }

  private void setAlpha(boolean pressed) {
    boolean handled = false;

    if (hasSrcAlpha && imageDrawable != null) {
      // A factor of 0.5 gives (int) 127.5 = 127 while pressed; release sets 255, not whatever
      // alpha the drawable had before.
      imageDrawable.setAlpha(pressed ? (int) (255 * srcAlpha) : 255);
      handled = true;
    }

    if (hasBackgroundAlpha && backgroundDrawable != null) {
      backgroundDrawable.setAlpha(pressed ? (int) (255 * backgroundAlpha) : 255);
      handled = true;
    }

    // Redraws only if at least one tracked drawable had its alpha changed.
    if (handled) {
      invalidate();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        setAlpha(true);
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        setAlpha(false);
        break;
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void setBackgroundDrawable(Drawable d) {
    super.setBackgroundDrawable(d);
    backgroundDrawable = d;
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    imageDrawable = drawable;
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    // Resource 0 clears the tracked image, so setAlpha leaves it alone.
    if (resId != 0) {
      imageDrawable = getResources().getDrawable(resId);
    } else {
      imageDrawable = null;
    }
  }

  public void setSrcAlpha(float srcAlpha) {
    this.srcAlpha = srcAlpha;
    this.hasSrcAlpha = (this.srcAlpha != 1.f);
  }
}
