/*
 * Hosts two tabs in a pager: a web page built from the intent's url extra, and the discovery
 * carousel. onCreate sets full screen before the base class runs, then builds the views and
 * fragments and attaches the tab and back listeners. It shows the new badge when the intent's
 * discovery update time differs from the stored latest time. The tab listeners and the page
 * listener read its package fields, and currentFragment decides which fragment handles back first.
 */
package com.meltavex.photo.android.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.settings.SettingsStore;
import com.meltavex.photo.android.webview.BaseWebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class DiscoverViewPagerActivity extends BaseStatusBarActivity {
	
	ImageView testTabImage;
	ImageView foundTabImage;
	DiscoverViewPager viewPager;
	private TextView testTab;
	private TextView foundTab;
	private RelativeLayout backButton;
	ImageView newBadge;
	public BaseFragment currentFragment;
	
	BaseWebViewFragment webFragment;
	
	DiscoverFragment discoveryFragment;

	private String getUrl() {
		return this.getIntent().getExtras().getString("url");
	}
	
	final Long getDiscoveryUpTime() {
		// An absent discoveryUpTime extra reads as 0.
		return this.getIntent().getExtras().getLong("discoveryUpTime");
	}

	private void initViews() {
		testTab = (TextView) findViewById(R.id.discover_test);
		foundTab = (TextView) findViewById(R.id.discover_found);
		testTabImage = (ImageView) findViewById(R.id.discover_test_img);
		foundTabImage = (ImageView) findViewById(R.id.discover_found_img);
		newBadge = (ImageView) findViewById(R.id.discover_found_new);
		backButton = (RelativeLayout) findViewById(R.id.discover_back);
		viewPager = (DiscoverViewPager) this.findViewById(R.id.view_pager);

		List<BaseFragment> fragments = new ArrayList<BaseFragment>();
		
		webFragment = new BaseWebViewFragment(getUrl());
		fragments.add(webFragment);
		
		discoveryFragment = new DiscoverFragment();
		
		fragments.add(discoveryFragment);

		viewPager.setAdapter(new DiscoverFragmentAdapter(this, getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		// Starts on the web tab, so currentFragment is set to the web fragment to match.
		currentFragment = webFragment;
		viewPager.setOnPageChangeListener(new DiscoverActivityPageListener(this));
	}
	
	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity(true, false);
			}
		});
		testTab.setOnClickListener(new DiscoverTabClickListener(this, 0));
		foundTab.setOnClickListener(new DiscoverTabClickListener(this, 1));
	}
	
	private void updateNewBadge() {
		// The badge is only ever shown here; it is hidden when the discovery tab is selected.
		if (getDiscoveryUpTime().longValue() != SettingsStore.getInstance().getDiscoverLatestUpdateTime()) {
			newBadge.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected View createCustomContent() {
		customContentView = View.inflate(this, R.layout.discover_viewpager, null);
		return customContentView;
	}

	@Override
	public void onBackPressed() {
		BaseFragment baseFragment = currentFragment;
		// The current fragment gets the first chance to handle back, and only when it reports
		// unhandled does the activity's default back run.
		boolean handled = baseFragment != null ? baseFragment.handleBackPressed() : false;
		if (!handled) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setFullScreen(true);
		super.onCreate(savedInstanceState);
		// initListeners needs the views found in initViews, and updateNewBadge needs newBadge, so
		// this order must hold.
		initViews();
		initListeners();
		updateNewBadge();
	}
}
