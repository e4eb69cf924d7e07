/*
 * Maps the cycling pager's selected position to an indicator dot. Position 0 stays 0, and other
 * positions drop by one for the leading padding page. selectPoint then wraps the result, so with 3
 * pages position 4 gives dot 0.
 */
package com.meltavex.photo.android.discover;

import android.support.v4.view.ViewPager;
import android.util.Log;

public class DiscoverPageListener implements ViewPager.OnPageChangeListener {

	public DiscoverPageListener(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	final DiscoverFragment fragment;
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int i) {
		Log.d("DiscoverTrace", " i : " + i);
		if (i-1 < 0) {
			fragment.selectPoint(i);
		} else {
			fragment.selectPoint(i -1);
		}
	}

}
