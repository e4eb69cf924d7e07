package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the pull-to-refresh library's base view (the library itself is not served by the
 * registry): a vertical layout holding a header, the scrolling view and a footer. Pulling the
 * scrolling view down at its top (or up at its end, by the mode) past a threshold and letting go
 * starts a refresh, reported to the OnRefreshListener2 until onRefreshComplete. Only the members
 * the app calls.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    protected final T refreshableView;

    private View headerView;

    private final TextView footerView;

    private Mode mode = Mode.PULL_FROM_START;

    private OnRefreshListener2<T> listener;

    private boolean scrollingWhileRefreshing = true;

    private boolean refreshing;

    private final int touchSlop;

    private final int threshold;

    private float startY;

    private boolean pullingStart;

    private boolean pullingEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        headerView = newIndicator(context, "下拉刷新");
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        footerView = newIndicator(context, "上拉加载");
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView newIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Replaces the pull header with the given view. */
    protected void setHeaderView(View header) {
        removeView(headerView);
        headerView = header;
        addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allow) {
        this.scrollingWhileRefreshing = allow;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        setIndicatorHeight(headerView, 0);
        setIndicatorHeight(footerView, 0);
    }

    private static void setIndicatorHeight(View indicator, int height) {
        ViewGroup.LayoutParams params = indicator.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            indicator.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return !scrollingWhileRefreshing;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startY = event.getY();
            pullingStart = false;
            pullingEnd = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - startY;
            if (dy > touchSlop && mode.permitsStart() && isReadyForPullStart()) {
                pullingStart = true;
                return true;
            }
            if (dy < -touchSlop && mode.permitsEnd() && isReadyForPullEnd()) {
                pullingEnd = true;
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing) {
            return !scrollingWhileRefreshing;
        }
        if (!pullingStart && !pullingEnd) {
            return false;
        }
        int distance = (int) (Math.abs(event.getY() - startY) / FRICTION);
        View indicator = pullingStart ? headerView : footerView;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            setIndicatorHeight(indicator, distance);
            if (indicator instanceof TextView) {
                ((TextView) indicator).setText(distance >= threshold ? "松开刷新" : pullingStart ? "下拉刷新" : "上拉加载");
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (distance >= threshold && listener != null) {
                refreshing = true;
                setIndicatorHeight(indicator, threshold);
                if (indicator instanceof TextView) {
                    ((TextView) indicator).setText("正在刷新…");
                }
                if (pullingStart) {
                    listener.onPullDownToRefresh(this);
                } else {
                    listener.onPullUpToRefresh(this);
                }
            } else {
                setIndicatorHeight(indicator, 0);
            }
            pullingStart = false;
            pullingEnd = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            setIndicatorHeight(indicator, 0);
            pullingStart = false;
            pullingEnd = false;
            return true;
        default:
            return true;
        }
    }
}
