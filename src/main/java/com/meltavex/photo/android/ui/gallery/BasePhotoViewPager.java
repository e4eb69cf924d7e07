/*
 * Extends ViewPager with two plain fields that the owner sets and subclasses can read. Nothing
 * here acts on them.
 */
package com.meltavex.photo.android.ui.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that keeps the index of the photo on show and the number of pages its owner counts.
 */
public class BasePhotoViewPager extends ViewPager {

    /**
     * Protected so that subclasses can read it. This class only stores the value and never checks
     * it against the adapter's count.
     */
    protected int currentIndex;

    protected int pagerCount;

    public BasePhotoViewPager(Context context) {
        super(context);
    }

    public BasePhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public void setpagerCount(int count) {
        this.pagerCount = count;
    }
}
