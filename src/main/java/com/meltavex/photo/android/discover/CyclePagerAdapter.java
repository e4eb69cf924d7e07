/*
 * Wraps a PagerAdapter so the pager sees one extra page at each end. Position 0 shows the inner
 * adapter's last page and the final position shows its first, which lets the cycling pager swap
 * from a padding page to the real page. Creating, destroying and matching items all go to the
 * inner adapter. Its data changes are relayed through an observer registered in the constructor.
 */
package com.meltavex.photo.android.discover;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class CyclePagerAdapter extends PagerAdapter {

	public CyclePagerAdapter(CycleViewPager pager, PagerAdapter inner) {
		this.owner = pager;
		this.innerAdapter = inner;
		registerObserver(inner, new DataSetObserver() {

			@Override
			public void onChanged() {
				CyclePagerAdapter.this.notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				CyclePagerAdapter.this.notifyDataSetChanged();
			}

		});
	}

	/**
	 * The support library's registerDataSetObserver is package-private, so it is reached through
	 * reflection; without it the inner adapter's changes are not passed on.
	 */
	private static void registerObserver(PagerAdapter inner, DataSetObserver observer) {
		try {
			java.lang.reflect.Method method = PagerAdapter.class.getDeclaredMethod("registerDataSetObserver",
					DataSetObserver.class);
			method.setAccessible(true);
			method.invoke(inner, observer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		innerAdapter.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		// An empty inner adapter gives 0 rather than 2, so no padding pages appear when there is
		// nothing to mirror.
		return innerAdapter.getCount() > 0 ? innerAdapter.getCount() + 2 : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int newPosition;
		
		// With 3 inner pages, position 0 maps to 2 and position 4 maps to 0, while positions 1 to
		// 3 map to 0 to 2.
		if (position == 0) {
			newPosition = innerAdapter.getCount() - 1;
		} else if (position == innerAdapter.getCount() + 1) {  
			newPosition = 0;
		} else {
			newPosition = position - 1;
		}
		return innerAdapter.instantiateItem(container, newPosition);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return innerAdapter.isViewFromObject(view, object);
	}

	private PagerAdapter innerAdapter;
	final CycleViewPager owner;
}
