/*
 * Supplies the activity's fragments to its pager in list order, reports zero pages for a null
 * list, and gives no page titles.
 */
package com.meltavex.photo.android.discover;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class DiscoverFragmentAdapter extends FragmentPagerAdapter {

	public DiscoverFragmentAdapter(DiscoverViewPagerActivity baseFragmentActivityActivity, FragmentManager fm, List fragments) {
		super(fm);
		this.activity = baseFragmentActivityActivity;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null for a null or empty list; otherwise the position must lie inside the list.
		return fragments == null || fragments.size() == 0 ? null : (Fragment) fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@SuppressWarnings("rawtypes")
	private List fragments;
	final DiscoverViewPagerActivity activity;
}
