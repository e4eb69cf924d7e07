/*
 * Serves one page fragment for each stamp category, reading both from the StampLibActivity.
 * activity.pages must hold at least categories.size() fragments, and categories must be set before
 * paging starts.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class StampPagerAdapter extends FragmentPagerAdapter
{

	@Override
	public Fragment getItem(int position)
	{
		return activity.pages[position];
	}

	@Override
	public int getCount()
	{
		return activity.categories.size();
	}

	final StampLibActivity activity;
	public StampPagerAdapter(StampLibActivity activity, FragmentManager fm)
	{
		super(fm);
		this.activity = activity;
	}
}
