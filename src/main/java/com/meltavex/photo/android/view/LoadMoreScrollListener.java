/*
 * Bridges a list's scroll callbacks to paging: each onScroll near the end calls startLoadMore on
 * the pull-to-refresh list, which itself ignores calls while a page is loading.
 */
package com.meltavex.photo.android.view;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Asks the list for its next page when the user scrolls to within `threshold` rows of the end of
 * the adapter's rows.
 */
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private final BaseAdapter adapter;

    private final RenrenPullToRefreshListView listView;

    private final int threshold;

    public LoadMoreScrollListener(BaseAdapter adapter, RenrenPullToRefreshListView listView, int threshold) {
        this.adapter = adapter;
        this.listView = listView;
        this.threshold = threshold;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is requested for an empty adapter or before any row is laid out.
        if (adapter.getCount() == 0 || visibleItemCount == 0) {
            return;
        }
        // E.g. 50 rows and threshold 5: first 40 with 6 visible gives 46 >= 45, so a load starts.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - threshold) {
            listView.startLoadMore();
        }
    }
}
