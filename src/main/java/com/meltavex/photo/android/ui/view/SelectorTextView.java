/*
 * Text view that dims its text, background and compound drawables while touched, using three alpha
 * factors read from layout attributes. The setTextColor overrides cache the base color split into
 * channels, and the drawable setters record the drawables they set. On touch, down and move events
 * rebuild each tracked element with its pressed alpha, and up and cancel restore it. The pressed
 * text color is applied through applyTextColor so that it does not replace the cached base color.
 */
package com.meltavex.photo.android.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meltavex.photo.android.R;

public class SelectorTextView extends TextView {
  private float textAlpha;
  private boolean hasTextAlpha;
  private float backgroundAlpha;
  private boolean hasBackgroundAlpha;
  private float drawableAlpha;
  private boolean hasDrawableAlpha;

  private Drawable leftDrawable;
  private Drawable topDrawable;
  private Drawable rightDrawable;
  private Drawable bottomDrawable;
  private Drawable backgroundDrawable;

  /**
   * Base color and its channels from the last setTextColor call. setAlpha derives both pressed and
   * released colors from these, so repeated presses never compound the dimming.
   */
  private int textColor;
  private int red;
  private int green;
  private int blue;
  private int textAlphaValue;

  public SelectorTextView(Context context) {
    this(context, null);
  }

  public SelectorTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SelectorTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setClickable(true);

    // Attributes are read by index: 0 is text, 1 is background, and 2 is the compound drawables.
    // Each defaults to 1, which disables dimming for that element.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectorTextView);

    textAlpha = a.getFloat(0, 1.f);
    hasTextAlpha = textAlpha != 1.f;
    backgroundAlpha = a.getFloat(1, 1.f);
    hasBackgroundAlpha = backgroundAlpha != 1.f;
    drawableAlpha = a.getFloat(2, 1.f);
    hasDrawableAlpha = drawableAlpha != 1.f;

    a.recycle();
  }

  /**
   * With force false, it shows the given color but restores the cached base color and red, green
   * and blue afterwards. This applies in case the superclass call reaches the overridden
   * setTextColor methods, which would otherwise cache the temporary pressed color.
   */
  private void applyTextColor(int textColor, boolean force) {
    if (!force) {
      int oldTextColor = this.textColor;
      int oldRed = red;
      int oldGreen = green;
      int oldBlue = blue;

      super.setTextColor(textColor);

      this.textColor = oldTextColor;
      this.red = oldRed;
      this.green = oldGreen;
      this.blue = oldBlue;
    } else {
      super.setTextColor(textColor);
    }
  }

  private void setAlpha(boolean pressed) {
    boolean handled = false;
    if (hasTextAlpha) {
      // With base alpha 255 and textAlpha 0.4, the pressed alpha is (int) 102.0 = 102; release
      // rebuilds the color with textAlphaValue, giving 255 again.
      applyTextColor(
          Color.argb(pressed ? (int) (textAlphaValue * textAlpha) : textAlphaValue, red, green,
              blue), false);
      handled = true;
    }

    if (hasBackgroundAlpha && backgroundDrawable != null) {
      backgroundDrawable.setAlpha(pressed ? (int) (255 * backgroundAlpha) : 255);
      handled = true;
    }

    // One factor covers all four sides; each non-null side is set independently.
    if (hasDrawableAlpha) {
      if (leftDrawable != null) {
        leftDrawable.setAlpha(pressed ? (int) (255 * drawableAlpha) : 255);
        handled = true;
      }

      if (topDrawable != null) {
        topDrawable.setAlpha(pressed ? (int) (255 * drawableAlpha) : 255);
        handled = true;
      }

      if (rightDrawable != null) {
        rightDrawable.setAlpha(pressed ? (int) (255 * drawableAlpha) : 255);
        handled = true;
      }

      if (bottomDrawable != null) {
        bottomDrawable.setAlpha(pressed ? (int) (255 * drawableAlpha) : 255);
        handled = true;
      }
    }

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
  public void setBackgroundResource(int resId) {
    super.setBackgroundResource(resId);
    // Reads the drawable back from the view, because the resource id alone gives no drawable to
    // adjust later.
    backgroundDrawable = getBackground();
  }

  @Override
  public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
      Drawable right, Drawable bottom) {
    // Only drawables passed through this method are tracked for dimming.
    super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

    this.leftDrawable = left;
    this.topDrawable = top;
    this.rightDrawable = right;
    this.bottomDrawable = bottom;
  }

  @Override
  public void setTextColor(int color) {
    super.setTextColor(color);

    if (this.textColor != color) {
      this.textColor = color;
      // For example, 0x80FF0000 caches alpha 128, red 255, green 0 and blue 0.
      this.textAlphaValue = Color.alpha(textColor);
      this.red = Color.red(textColor);
      this.green = Color.green(textColor);
      this.blue = Color.blue(textColor);
    }
  }

  @Override
  public void setTextColor(ColorStateList colors) {
    super.setTextColor(colors);
    // Only the color for the current drawable state is cached, with 0 (transparent black) as the
    // fallback; other per-state colors of the list are not kept.
    int color = colors.getColorForState(getDrawableState(), 0);
    if (this.textColor != color) {
      this.textColor = color;
      this.textAlphaValue = Color.alpha(textColor);
      this.red = Color.red(textColor);
      this.green = Color.green(textColor);
      this.blue = Color.blue(textColor);
    }
  }
}
