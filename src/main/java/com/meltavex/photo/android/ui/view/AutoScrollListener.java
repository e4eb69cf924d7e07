/*
 * Declares a single callback, onAutoScroll, which takes no arguments and returns nothing.
 */
package com.meltavex.photo.android.ui.view;

public interface AutoScrollListener {
  public void onAutoScroll();
}
