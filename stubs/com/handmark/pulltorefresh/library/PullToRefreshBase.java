/*
 * Stand-in for the handmark pull-to-refresh library (com.handmark.pulltorefresh.library): a small
 * working pull-to-load-more list, with only the members this app calls. The list or grid fills the
 * view; with Mode.PULL_FROM_END, scrolling it to its end starts a refresh, shown by a progress bar
 * below it until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final ProgressBar footer;
    /**
     * Starts as PULL_FROM_END here, while the library's default mode is PULL_FROM_START.
     */
    private Mode mode = Mode.PULL_FROM_END;
    private OnRefreshListener2<T> refreshListener;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * True from the start here, while the library starts with scrolling during a refresh turned
     * off.
     */
    private boolean scrollingWhileRefreshing = true;
    private boolean refreshing;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The list takes the layout's attributes (columns, spacing, padding); this frame keeps none.
        setPadding(0, 0, 0, 0);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        footer = new ProgressBar(context);
        footer.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
        addView(footer, lp);
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                // A drag on a list that shows its end already (one too short to scroll) pulls up too.
                if (state != SCROLL_STATE_IDLE && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    pullUp();
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollState != SCROLL_STATE_IDLE && total > 0 && first + visible >= total) {
                    pullUp();
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Only onPullUpToRefresh is ever called in this stub; onPullDownToRefresh never is, as there
     * is no pull from the start.
     */
    final void pullUp() {
        if (mode != Mode.PULL_FROM_END || refreshing) {
            return;
        }
        refreshing = true;
        footer.setVisibility(View.VISIBLE);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        footer.setVisibility(View.GONE);
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allow) {
        scrollingWhileRefreshing = allow;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing the list may be held still; the touch then stops here.
        return (refreshing && !scrollingWhileRefreshing) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tracks no drag itself, unlike the library's, which follows the pull here; it only takes
        // the touch while a refresh holds the list still.
        return refreshing && !scrollingWhileRefreshing;
    }
}
