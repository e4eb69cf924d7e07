package com.meltavex.photo.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The app's pull-to-refresh list: hands pulls to a PullDownListener, and, once initLoadMore has
 * added its footer, loads the next page at the end of the list (startLoadMore, while auto
 * load-more is on) until onLoadMoreComplete, or for good after disableLoadMore.
 */
public class RenrenPullToRefreshListView extends PullToRefreshListView {

    private PullDownListener pullDownListener;

    private TextView loadMoreFooter;

    private boolean autoLoadMore;

    private boolean loadingMore;

    public RenrenPullToRefreshListView(Context context) {
        super(context);
    }

    public RenrenPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullDownListener(PullDownListener listener) {
        this.pullDownListener = listener;
        View header = listener.createHeaderView(getContext(), this);
        if (header != null) {
            setHeaderView(header);
        }
        setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDownListener.onPullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDownListener.onPullUp();
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        setMode(enabled ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    /** Ends a refresh started by a pull and tells the listener about it. */
    public void refreshComplete() {
        onRefreshComplete();
        if (pullDownListener != null) {
            pullDownListener.refreshing(true);
        }
    }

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

    public void disableLoadMore() {
        autoLoadMore = false;
        loadingMore = false;
        if (loadMoreFooter != null) {
            loadMoreFooter.setVisibility(View.GONE);
        }
    }

    /** The end of the list is near: ask the listener for the next page, once at a time. */
    public void startLoadMore() {
        if (!autoLoadMore || loadingMore || loadMoreFooter == null || pullDownListener == null) {
            return;
        }
        loadingMore = true;
        loadMoreFooter.setVisibility(View.VISIBLE);
        pullDownListener.onLoadMore();
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        if (loadMoreFooter != null) {
            loadMoreFooter.setVisibility(View.GONE);
        }
    }
}
