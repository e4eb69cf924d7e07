/*
 * Adds one requirement to PagerAdapter: report the view of the page currently on show.
 */
package com.meltavex.photo.android.ui.gallery;

import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * A pager adapter that can hand out the view of the page being shown, so the pager can pass
 * touches to it.
 */
public abstract class PageViewAdapter extends PagerAdapter {

    public abstract View getCurrentPageView();
}
