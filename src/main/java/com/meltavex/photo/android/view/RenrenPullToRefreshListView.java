/*
 * Runs two independent state machines on one ListView. The first is a pull-down gesture tracked
 * across onInterceptTouchEvent and onTouchEvent (startY, pullingDown, refreshing), which resizes a
 * header view. The second is paging state (autoLoadMore, loadingMore, footer) driven from outside,
 * such as by LoadMoreScrollListener calling startLoadMore. setOnPullDownListener must come before
 * pulls do anything, and initLoadMore plus setAutoLoadMore(true) must come before paging does.
 */
package com.meltavex.photo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The app's pull-to-refresh list. Pulled down at its top past a threshold (while refresh is
 * enabled), it asks its PullDownListener to refresh and shows so until refreshComplete; dragged up
 * at its end it reports a pull up. Once initLoadMore has added its footer it loads the next page
 * at the end of the list (startLoadMore, while auto load-more is on) until onLoadMoreComplete, or
 * for good after disableLoadMore.
 */
public class RenrenPullToRefreshListView extends PullToRefreshListView {

    /**
     * Finger travel is divided by this before sizing the header, so a 200px drag opens it 100px.
     */
    private static final float FRICTION = 2f;

    private PullDownListener pullDownListener;

    private View headerView;

    private TextView loadMoreFooter;

    private boolean refreshEnabled = true;

    private boolean refreshing;

    private boolean autoLoadMore;

    private boolean loadingMore;

    /**
     * Minimum finger travel before a drag counts as a pull up or down, so taps and small jitters
     * go to the list.
     */
    private final int touchSlop;

    /**
     * Header height, in pixels, that a pull must reach to refresh: 64dp, e.g. 128px at density 2,
     * so with FRICTION the finger must travel 256px.
     */
    private final int threshold;

    /**
     * Y of the last ACTION_DOWN. The intercept checks and the header height both measure from it,
     * so the slop distance counts toward the pull.
     */
    private float startY;

    private boolean pullingDown;

    /**
     * Set once per gesture so onPullUp fires only once per drag, however many moves follow.
     */
    private boolean pulledUp;

    public RenrenPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the library's own load-at-the-end is not used: paging goes through startLoadMore
        setMode(Mode.DISABLED);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Looks the list up by android.R.id.list on every call; atTop, atEnd and the footer code all
     * go through it.
     */
    public ListView getRefreshableView() {
        return (ListView) findViewById(android.R.id.list);
    }

    /**
     * Calls the listener at once, so it must not be null. A previous header is removed first, so
     * repeated calls keep a single header, added at index 0 with height 0 so it stays hidden until
     * pulled.
     */
    public void setOnPullDownListener(PullDownListener listener) {
        this.pullDownListener = listener;
        View header = listener.createHeaderView(getContext(), this);
        if (header == null) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("下拉刷新");
            header = text;
        }
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /** Ends a refresh started by a pull and tells the listener that one took place. */
    public void refreshComplete() {
        // Cleared before the resize so setHeaderHeight picks the idle label, not the refreshing
        // one; refreshing(true) is sent even if no pull had started a refresh.
        refreshing = false;
        setHeaderHeight(0);
        if (pullDownListener != null) {
            pullDownListener.refreshing(true);
        }
    }

    /**
     * Touches layout only when the height changes. Labels apply only to the default TextView
     * header: the refreshing text while refreshing, the release text at or past threshold,
     * otherwise the pull text.
     */
    private void setHeaderHeight(int height) {
        if (headerView == null) {
            return;
        }
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            headerView.setLayoutParams(params);
        }
        if (headerView instanceof TextView) {
            ((TextView) headerView).setText(refreshing ? "正在刷新…" : height >= threshold ? "松开刷新" : "下拉刷新");
        }
    }

    /**
     * An empty list counts as at the top; otherwise row 0 must be visible with its top no higher
     * than the list's top padding.
     */
    private boolean atTop() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /**
     * Same rule at the bottom. An empty list counts as at the end, so an upward drag on an empty
     * list reports a pull up.
     */
    private boolean atEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getLastVisiblePosition() >= count - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = event.getY();
            pullingDown = false;
            pulledUp = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - startY;
            // Only a downward drag past the slop is taken over, and only at the top, with refresh
            // enabled, no refresh running and a listener set. Returning true routes the rest of
            // the gesture to onTouchEvent.
            if (dy > touchSlop && refreshEnabled && !refreshing && pullDownListener != null && atTop()) {
                pullingDown = true;
                return true;
            }
            // A pull up is only reported, never intercepted, so the list keeps scrolling.
            if (dy < -touchSlop && !pulledUp && pullDownListener != null && atEnd()) {
                pulledUp = true;
                pullDownListener.onPullUp();
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullingDown) {
            return super.onTouchEvent(event);
        }
        // Distance from the down point, never negative, divided by FRICTION; e.g. a finger 300px
        // below startY gives 150.
        int distance = (int) (Math.max(0, event.getY() - startY) / FRICTION);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            setHeaderHeight(distance);
            break;
        // Past threshold the header stays at exactly threshold height while refreshing.
        // refreshComplete must be called to close it and to allow the next pull.
        case MotionEvent.ACTION_UP:
            pullingDown = false;
            if (distance >= threshold) {
                refreshing = true;
                setHeaderHeight(threshold);
                pullDownListener.onPullDownRefresh();
            } else {
                setHeaderHeight(0);
            }
            break;
        // A cancelled gesture collapses the header without refreshing.
        case MotionEvent.ACTION_CANCEL:
            pullingDown = false;
            setHeaderHeight(0);
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Adds the footer only once, hidden and not selectable; calling this again only clears
     * loadingMore.
     */
    public void initLoadMore() {
        if (loadMoreFooter == null) {
            loadMoreFooter = new TextView(getContext());
            loadMoreFooter.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            loadMoreFooter.setPadding(padding, padding, padding, padding);
            loadMoreFooter.setText("正在加载…");
            loadMoreFooter.setVisibility(View.GONE);
            getRefreshableView().addFooterView(loadMoreFooter, null, false);
        }
        loadingMore = false;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * After this, startLoadMore does nothing until setAutoLoadMore(true) turns paging back on.
     */
    public void disableLoadMore() {
        autoLoadMore = false;
        loadingMore = false;
        if (loadMoreFooter != null) {
            loadMoreFooter.setVisibility(View.GONE);
        }
    }

    /** The end of the list is near: ask the listener for the next page, once at a time. */
    public void startLoadMore() {
        // All four must hold: auto load-more on (off by default), no page in flight, a footer made
        // by initLoadMore, and a listener set.
        if (!autoLoadMore || loadingMore || loadMoreFooter == null || pullDownListener == null) {
            return;
        }
        // Set before calling the listener so that repeated startLoadMore calls during the load
        // don't request the same page again.
        loadingMore = true;
        loadMoreFooter.setVisibility(View.VISIBLE);
        pullDownListener.onLoadMore();
    }

    /**
     * Must follow every onLoadMore, or loadingMore stays true and no further page is requested.
     */
    public void onLoadMoreComplete() {
        loadingMore = false;
        if (loadMoreFooter != null) {
            loadMoreFooter.setVisibility(View.GONE);
        }
    }
}
