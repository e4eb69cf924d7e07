/*
 * Wraps a caller's page listener for a CycleViewPager and forwards each callback to it when one is
 * set. It also remembers the last selected position, so that when scrolling settles on a padding
 * page the pager jumps without animation to the real page it mirrors.
 */
package com.meltavex.photo.android.discover;

import android.support.v4.view.ViewPager;

class CyclePageChangeListener implements ViewPager.OnPageChangeListener {

	public CyclePageChangeListener(CycleViewPager pager, ViewPager.OnPageChangeListener delegate) {
		this.pager = pager;
		this.delegate = delegate;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (delegate != null) {
			delegate.onPageScrollStateChanged(state);
		}

		// once scrolling stops on a padding page, jump to the real page it mirrors
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// With 3 real pages the adapter counts 5. Settling on position 4 jumps to 1, and
			// settling on 0 jumps to 3.
			if (currentPosition == pager.infiniteAdapter.getCount() - 1) {
				pager.setCurrentItem(1, false);
			} else if (currentPosition == 0) {
				pager.setCurrentItem(pager.infiniteAdapter.getCount() - 2, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (delegate != null) {
			delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

	}

	@Override
	public void onPageSelected(int postion) {
		currentPosition = postion;
		if (delegate != null) {
			delegate.onPageSelected(postion);
		}
	}

	final CycleViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	
	private int currentPosition;
}
