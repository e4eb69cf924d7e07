/*
 * Switches the activity's pager to a fixed tab and records which fragment is current, so back
 * presses go to that fragment. Index 0 sets the web fragment, and any other index sets the
 * discovery fragment.
 */
package com.meltavex.photo.android.discover;

import android.view.View;

public class DiscoverTabClickListener implements View.OnClickListener {

	public DiscoverTabClickListener(DiscoverViewPagerActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = 0;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(tabIndex);
		if (tabIndex == 0) {
			activity.currentFragment = activity.webFragment;
		} else {
			activity.currentFragment = activity.discoveryFragment;
		}
	}

	final DiscoverViewPagerActivity activity;
	private int tabIndex;
}
