/*
 * Stand-in for the handmark pull-to-refresh library: a ListView that loads more at its end
 * (see PullToRefreshBase). Its first row is the pull header, as in the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The pull header is the list's first row, so item positions start at 1 as in the library.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
