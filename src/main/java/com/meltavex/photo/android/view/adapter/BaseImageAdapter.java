/*
 * Gives ViewPager a list-adapter style API: subclasses only write getView, and this class adds,
 * removes and pools the page views.
 */
package com.meltavex.photo.android.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A PagerAdapter whose pages come from getView, like a list adapter: a page that leaves the pager
 * is kept and handed back to getView as its convertView for the next page.
 */
public abstract class BaseImageAdapter extends PagerAdapter {

    private final LinkedList<View> recycledViews = new LinkedList<View>();

    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll returns null when the pool is empty, so getView must handle a null convertView by
        // building a new page.
        View view = getView(position, recycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Pooled only after removal from the container, so a reused view has no parent; pages are
        // reused oldest first.
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
