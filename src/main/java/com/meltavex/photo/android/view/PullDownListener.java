/*
 * RenrenPullToRefreshListView calls these at set moments: onPullDownRefresh when a released pull
 * passes its threshold, onPullUp once per upward drag, onLoadMore from startLoadMore, and
 * createHeaderView once per setOnPullDownListener.
 */
package com.meltavex.photo.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks of a RenrenPullToRefreshListView: a pull from the top asks for a refresh, a pull from
 * the bottom is reported, the end of the list asks for more, and refreshing(true) follows a
 * finished refresh. createHeaderView may give the list its own pull header (null keeps the
 * default one).
 */
public interface PullDownListener {

    void onPullDownRefresh();

    void onPullUp();

    void onLoadMore();

    void refreshing(boolean hasRefresh);

    View createHeaderView(Context context, ViewGroup container);
}
