/*
 * Reacts to switching between the two tabs of DiscoverViewPagerActivity. Each selection commits an
 * analytics record with a tab-specific parameter and shows that tab's indicator image while hiding
 * the other. Selecting position 1 also hides the new badge, clears the red-bubble setting and
 * stores the activity's discovery update time as the latest seen. Selecting 0 clears the bubble
 * only when those two times already match.
 */
package com.meltavex.photo.android.discover;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.meltavex.photo.android.analytics.OplogBuilder;
import com.meltavex.photo.android.analytics.OplogFacade;
import com.meltavex.photo.android.settings.SettingsStore;

public class DiscoverActivityPageListener implements ViewPager.OnPageChangeListener {

	public DiscoverActivityPageListener(DiscoverViewPagerActivity activity) {
		this.activity = activity;
	}

	final DiscoverViewPagerActivity activity;
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		OplogBuilder op = null;
		switch (position) {
		case 0: 
			op = OplogFacade.obtain("Tf").setLparam("Ba");
			op.commit();
			activity.testTabImage.setVisibility(View.VISIBLE);
			activity.foundTabImage.setVisibility(View.INVISIBLE);
			if (activity.getDiscoveryUpTime().longValue() == SettingsStore.getInstance().getDiscoverLatestUpdateTime()) {
				SettingsStore.getInstance().setDicoverRedBubbleShowStatus(false);
			}
			break;
		case 1:
			op = OplogFacade.obtain("Tf").setLparam("Bb");
			op.commit();
			activity.testTabImage.setVisibility(View.INVISIBLE);
			activity.foundTabImage.setVisibility(View.VISIBLE);
			activity.newBadge.setVisibility(View.GONE);
			SettingsStore.getInstance().setDicoverRedBubbleShowStatus(false);
			SettingsStore.getInstance().setDiscoverLatestUpdateTime(activity.getDiscoveryUpTime().longValue());
			break;
		// Other positions do nothing, since the activity's adapter holds two fragments.
		default: break;
		}
	}

}
