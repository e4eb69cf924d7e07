/*
 * Implemented by list views that need scroll positions; the parameters match
 * AbsListView.OnScrollListener.onScroll, so they pass through unchanged.
 */
package com.meltavex.photo.android.view;

import android.widget.AbsListView;

/**
 * A list view that wants to hear the scroll positions that a scroll listener set on it receives
 * (PauseOnScrollListener passes them on).
 */
public interface ScrollCallbackView {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
