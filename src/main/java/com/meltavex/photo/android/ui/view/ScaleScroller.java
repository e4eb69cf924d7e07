/*
 * A Scroller whose five-argument startScroll multiplies each requested duration by a settable
 * factor; the default of 1.0 leaves durations unchanged.
 */
package com.meltavex.photo.android.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaleScroller extends Scroller {

  /** Factor applied to the duration of every scroll. */
  private double scale = 1.0;

  public ScaleScroller(Context context, Interpolator interpolator) {
    super(context, interpolator);
  }

  public void setScale(double scale) {
    this.scale = scale;
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    // The cast truncates toward zero: a 250 ms request becomes 625 with scale 2.5, and 0 with
    // scale 0.001.
    duration = (int) (duration * scale);
    super.startScroll(startX, startY, dx, dy, duration);
  }
}
