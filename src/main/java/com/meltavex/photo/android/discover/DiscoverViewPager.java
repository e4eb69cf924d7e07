/*
 * A ViewPager that gives horizontal drags on a CycleViewPager to the carousel.
 */
package com.meltavex.photo.android.discover;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The discovery screen's tab pager. A horizontal swipe on the card carousel (CycleViewPager)
 * inside a tab turns the cards, not the tab.
 */
public class DiscoverViewPager extends ViewPager {

    public DiscoverViewPager(Context context) {
        super(context);
    }

    public DiscoverViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning true tells ViewPager that the child can scroll that way, so the pager does not
        // take the drag and the carousel receives it.
        if (v instanceof CycleViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
