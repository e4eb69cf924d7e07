/*
 * Shows the discovery list as a cycling carousel with a row of dot indicators. onCreateView
 * inflates the layout, sizes the pager and requests the list. The response handler runs through
 * the pager's post and builds a DiscoverItem and a DiscoverItemView for each entry. It then sets
 * the adapter, builds the dots and installs DiscoverPageListener, which calls selectPoint to
 * highlight the current dot.
 */
package com.meltavex.photo.android.discover;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {
	
	CycleViewPager cycleViewPager;
	LinearLayout pointContainer;
	DiscoverPagerAdapter pagerAdapter;
	/**
	 * Holds the group id of the last entry parsed.
	 */
	int groupId;
	List items = new ArrayList();
	List itemViews = new ArrayList();
	
	private void initViewPager() {
		cycleViewPager = (CycleViewPager) rootView.findViewById(R.id.view_pager);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cycleViewPager.getLayoutParams();
		// The pager is 1.5 times as tall as the short screen side less 60 scaled units. With a
		// short side of 1080 and scaleByDensity(60) returning 180, that is (1080 - 180) * 1.5 =
		// 1350.
		params.height = (int) ((DeviceInfo.shortSide - CommonUtils.scaleByDensity(60)) * 1.5);
		cycleViewPager.setLayoutParams(params);
		cycleViewPager.setPageMargin(- CommonUtils.scaleByDensity(50));
		pointContainer = (LinearLayout)rootView.findViewById(R.id.viewGroup);
	}
	
	private void registerDataCallback() {
		PhotoApi.getDiscoveryList(dataCallback);
	}
	
	public void selectPoint(int i) {
		// Wraps the index into the real page count, so with 3 pages an index of 3 maps to 0. Dots
		// change only when the container already holds a dot at that index.
		i = i % pagerAdapter.getCount();
		if (pointContainer != null && pointContainer.getChildCount() > i) {
			for (int j = 0; j < pointContainer.getChildCount(); j++) {
				((ImageView)pointContainer.getChildAt(j)).setImageResource(R.drawable.discover_point_normal);
			}

			ImageView child = (ImageView)pointContainer.getChildAt(i);
			child.setImageResource(R.drawable.discover_point_select);
		}
	}
	
	public void initIndicators(LinearLayout viewGroup, int count) {
		if (count == 0) {
			return;
		}
		if (viewGroup.getChildCount() != 0) {
			viewGroup.removeAllViews();
		}
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(R.drawable.discover_point_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every dot but the last gets a right margin of 10 density units. The last keeps the
			// default params that addView gives it.
			if (i < count - 1) {
				params.rightMargin = (int) (DeviceInfo.pixelDensity * 10);
				imageView.setLayoutParams(params);
			}
			viewGroup.addView(imageView);
		}
		((ImageView)viewGroup.getChildAt(0)).setImageResource(R.drawable.discover_point_select);
	}
	
	private ResponseListener dataCallback = new ResponseListener() {

		@Override
		public void onResponse(final HttpRequest req, final JsonValue response) {
			final JsonObject data = (JsonObject) response;
			// Parsing and view creation are posted to the pager so they run on the UI thread.
			cycleViewPager.post(new Runnable() {

				@Override
				public void run() {
					if (data != null && CommonUtils.checkResponseError(req, data)) {
						long count = data.getNumber("count");
						
						if (data.hasKey("discovery_info_list")) {
							JsonArray array = data.getArray("discovery_info_list");
							for (int i = 0; i < array.size(); i++) {
								DiscoverItem item = new DiscoverItem();
								DiscoverItemView view = new DiscoverItemView(getActivity());
								JsonObject object = (JsonObject) array.itemAt(i);
								item.picUrl = object.getString("pic_url");
								item.jumpUrl = object.getString("jump_url");
								Log.d("DiscoverTrace", "jumpUrl" + item.jumpUrl);
								item.groupId = (int) object.getNumber("group_id");
								groupId = item.groupId;
								item.type = (int) object.getNumber("type");
								// Type 0 entries with a chart list take the tiny_url of the list's
								// first two elements as thumbnails.
								if (item.type == 0 && object.hasKey("photo_chart_list")) {
									JsonArray chartList = object.getArray("photo_chart_list");
									item.firstThumbUrl = ((JsonObject)chartList.itemAt(0)).getString("tiny_url");
									item.secondThumbUrl = ((JsonObject)chartList.itemAt(1)).getString("tiny_url");
								}
								items.add(item);
								view.setData(item);
								itemViews.add(view);
							}
							pagerAdapter = new DiscoverPagerAdapter(itemViews);
							// The cycling pager wraps this adapter and moves to the first real
							// page. The indicator count uses the unwrapped count.
							cycleViewPager.setAdapter(pagerAdapter);
							initIndicators(pointContainer, pagerAdapter.getCount());
							cycleViewPager.setOnPageChangeListener(new DiscoverPageListener(DiscoverFragment.this));
						}
					}
				}
			});
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.discover_main_fragment_layout, null);
		// Views are looked up under rootView, so initViewPager must follow the inflate. The
		// request goes out after cycleViewPager is set, because the callback posts to it.
		initViewPager();
		registerDataCallback();
		return rootView;
	}
}
