/*
 * Serves a fixed list of pre-built DiscoverItemView pages, and each view is its own page key. Each
 * time a page is created, its view is first detached from any current parent and then added to the
 * container.
 */
package com.meltavex.photo.android.discover;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class DiscoverPagerAdapter extends PagerAdapter {

	public DiscoverPagerAdapter(List items) {
		this.items = items;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.d("DiscoverDebug", "position = " + position);
		
		DiscoverItemView view = (DiscoverItemView) items.get(position);
		ViewParent parent = view.getParent();
		// The cycling wrapper asks for the same view for a padding page and for its real page, and
		// a view can have only one parent.
		if (parent != null) {
			((ViewGroup) parent).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	private List items;
}
