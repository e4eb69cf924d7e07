/*
 * Shows the sticker shop: an auto-scrolling banner at the top, and a tab strip kept in step with a
 * ViewPager of per-category fragments. onCreate binds views first, then reads the intent extras
 * and builds two response listeners, may push a group fragment, and finally runs LoadStampLibTask
 * with this activity. Each listener parses its JSON only while its list is still empty, then
 * switches to the UI thread to build the banner or the tabs. It also saves the raw JSON through
 * the PhotoChartStore DAO under its own key. The banner scrolls itself between onStart and onStop
 * only when there is more than one banner.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.dao.DaoFactory;
import com.meltavex.photo.android.dao.DaoType;
import com.meltavex.photo.android.dao.NotFoundDaoException;
import com.meltavex.photo.android.dao.PhotoChartStore;
import com.meltavex.photo.android.publisher.view.HAdapterView;
import com.meltavex.photo.android.publisher.view.HListView;
import com.meltavex.photo.android.publisher.view.ItemClickListener;
import com.meltavex.photo.android.thirdPart.share.weibo.WeiboManager;
import com.meltavex.photo.android.ui.view.AutoScrollViewPager;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class StampLibActivity extends BaseStatusBarActivity {
	private TextView title;
	private ImageView leftButton;
	
	/**
	 * -1 when the intent carries no value_group_id.
	 */
	private long groupId;
	
	private AutoScrollViewPager bannerPager;
	StampAdapter bannerAdapter;
	HListView categoryIndicator;
	ViewPager categoryPager;
	private StampPagerAdapter pageAdapter;
	
	StampParser dataHelper;
	PhotoChartStore statLogger;
	ResponseListener pageListener;
	ResponseListener bannerListener;
	
	Fragment[] pages;
	
	StampTabAdapter categoryAdapter;
	
	/**
	 * Both lists start empty, and each listener fills its list only while it is empty. The first
	 * successful response therefore decides the content, and later responses are only saved.
	 */
	List categories = new ArrayList();
	List banners = new ArrayList();
	int currentTab;
	
	RadioGroup bannerIndicator;
	/**
	 * bannerMargin is the left padding of each indicator dot. bannerIndex is never assigned in
	 * this class, so it stays 0.
	 */
	private int bannerMargin = 5,bannerIndex;
	
	private int fromCode;//不同的跳转方式
	
	/**
	 * Returns 0 until initData has read from_code, and 1 after that when the intent has no
	 * from_code.
	 */
	public int initStatusBar() {
		return fromCode;
	}
	
	@Override
	protected View createCustomContent() {
		customContentView = View.inflate(this,R.layout.activity_stamp_lib, null);
		return customContentView;
	}
	
    @Override
    public void finish() {
        // Routes every finish, including the back arrow's, through the base class's
        // finishActivity.
        super.finishActivity(true, false);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to the Weibo SSO handler first. Any exception there is printed, so
		// super.onActivityResult still runs.
		try {
			WeiboManager.getInstance((Context) this).getSsoHandler(this).authorizeCallBack(requestCode, resultCode, data);
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initViews() {
		leftButton = (ImageView) findViewById(R.id.left_iv);
		title = (TextView) findViewById(R.id.middle_tv);
		
		bannerPager = (AutoScrollViewPager)findViewById(R.id.id_stickynavlayout_topview);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bannerPager.getLayoutParams();
		// The banner is as wide as the device's short side with a 750:340 shape. With a short side
		// of 1080, the height is 1080 * 340 / 750 = 489 under integer division.
		params.width = DeviceInfo.shortSide;
		params.height = params.width* 340 / 750;
		
		categoryIndicator = (HListView)findViewById(R.id.id_stickynavlayout_indicator);
		categoryPager = (ViewPager)findViewById(R.id.id_stickynavlayout_viewpager);
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StampLibActivity.this.finish();
			}
		});
		title.setText(R.string.stamp_mall);
		
		bannerIndicator = (RadioGroup) findViewById(R.id.banner_point_gp);
	}
	
	private void initData() {
		Intent intent = getIntent();
		fromCode = intent.getIntExtra("from_code", 1);
		groupId =intent.getLongExtra("value_group_id", -1L);
		dataHelper = new StampParser();
        
		try {
            // If the factory throws, the exception is printed and statLogger stays null.
            statLogger = (PhotoChartStore)DaoFactory.getInstance().getDao(DaoType.STAMP_JSON);
        } catch(NotFoundDaoException e) {
            e.printStackTrace();
        }
		
		// Non-object responses are dropped, and nothing happens unless checkResponseError returns
		// true.
		bannerListener = new ResponseListener() {
			
			@Override
			public void onResponse(HttpRequest httpRequest, JsonValue jsonValue) {
				if(!(jsonValue instanceof JsonObject)) {
					return;
                }
				JsonObject jsonObject = (JsonObject)jsonValue;
		        if(CommonUtils.checkResponseError(httpRequest, jsonObject)) {
		        	if(banners == null || banners.size() == 0) {
		        		banners = dataHelper.parseContents(jsonObject);
		        		// The callback may not run on the UI thread, so view work is posted with
		        		// runOnUiThread.
		        		runOnUiThread(new Runnable() {
		        			@Override
		        			public void run() {
		        				setupBanner();
		        			}
		        		});
		        	}
			        // Saved on every successful response, even when the list was already filled.
			        statLogger.savePhotoChartList(StampLibActivity.this, "type_stamp_lib_banner", jsonObject.toJsonString());
		        }
			}
			
		};
		
		pageListener = new ResponseListener() {
			
			@Override
			public void onResponse(HttpRequest httpRequest, JsonValue jsonValue) {
				if(!(jsonValue instanceof JsonObject)) {
					return;
                }
				JsonObject jsonObject = (JsonObject)jsonValue;
		        if(CommonUtils.checkResponseError(httpRequest, jsonObject)) {
		        	if(categories == null || categories.size() == 0) {
		        		categories = dataHelper.parseCategories(jsonObject);
		        		runOnUiThread(new Runnable() {
		        			@Override
		        			public void run() {
		        				setupCategories();
		        			}
		        		});
		        	}
			        statLogger.savePhotoChartList(StampLibActivity.this, "type_stamp_lib_category", jsonObject.toJsonString());
		        }
			}
		};
	}
	
	
	final void setupBanner() {
		// One banner gets a plain adapter with no dots and no auto-scroll. Two or more get the
		// looping adapter, dots and a 6000 ms interval. An empty list leaves the pager with no
		// adapter.
		if(banners.size() == 1) {
			bannerAdapter = new StampAdapter(this, banners);
			bannerPager.setAdapter(bannerAdapter);
		} else if(banners.size() > 0) {
			bannerAdapter = new StampAdapter(this, banners);
			bannerAdapter.setUnlimited(true);
			bannerPager.setAdapter(bannerAdapter);
			// Item 0 is the loop placeholder, so item 1 is the first real banner.
			bannerPager.setCurrentItem(1, false);
			updateBannerIndicator();
			Log.d("kelvin","mBannerVP.getCurrentItem();"+bannerPager.getCurrentItem());
			bannerPager.setInterval(6000L);
			bannerPager.start();
			bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
	
				@Override
				public void onPageScrollStateChanged(int state) {
				}
	
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
	
				@Override
				public void onPageSelected(int position) {
					// 第一页是循环用的占位页，所以下标减一
					final int index = (position - 1) % bannerAdapter.getSize();
					if (index >= 0 && index <= banners.size()) {
						Log.d("kelvin","mBannerVP.onPageSelected();"
								+ position +"index"+index);
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								// Each child is an ImageView added by updateBannerIndicator, one
								// per banner in order.
								for (int i = 0; i < bannerIndicator.getChildCount(); i++) {
									ImageView imageView = (ImageView) bannerIndicator.getChildAt(i);
									if (i == index) {
										imageView.setImageResource(R.drawable.hot_groups_gallery_radio_selected);
									} else {
										imageView.setImageResource(R.drawable.hot_groups_gallery_radio_normal);
									}
								}
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * Tab clicks move the pager without animation, and page changes move the tab selection, so the
	 * strip and the pager stay in step through currentTab.
	 */
	final void setupCategories() {
		categoryAdapter = new StampTabAdapter(this, categories);
		categoryIndicator.setAdapter(categoryAdapter);
		categoryIndicator.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(HAdapterView parent, View convertView, int position, long id) {
				if(currentTab != position) {
					categoryPager.setCurrentItem(position, false);
				}
			}
			
		});
		
		// One fragment per category in list order: groupId 0 gets the theme page, and any other id
		// gets a category page for that id.
		pages = new Fragment[categories.size()];
		for(int i = 0; i < categories.size(); i++) {
			IdNamePair tab = (IdNamePair)categories.get(i);
			if(0L == tab.groupId) {
				pages[i] = StampThemeFragment.newInstance();
			} else {
				pages[i] = StampCategoryFragment.newInstance(tab.groupId);
			}
		}
		pageAdapter = new StampPagerAdapter(this, getSupportFragmentManager());
		categoryPager.setAdapter(pageAdapter);
		categoryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageSelected(int position) {
				if(currentTab != position) {
					categoryAdapter.setSelectedIndex(position);
					// Offset that centres the selected tab. With a short side of 1080 and a tab
					// width of 200, nv = 540 - 100 = 440, and the scroll is given a duration of
					// 300.
					int nv = DeviceInfo.shortSide / 2 - categoryAdapter.getTabWidth() / 2;
					categoryIndicator.scrollToPosition(position, nv, 300);
					// currentTab changes only here. The click listener compares against it to skip
					// a move to the page already shown.
					currentTab = position;
				}
			}
		});
		// Opens on the second tab when there is more than one. This fires onPageSelected, which
		// sets currentTab to 1.
		if(categories != null && categories.size() > 1) {			
			categoryPager.setCurrentItem(1, false);
		}
	}

	/**
	 * Dots are appended without removing existing children, so each call adds another full set.
	 * setupBanner calls this only with two or more banners, and curPage is 0 because bannerIndex
	 * stays 0.
	 */
	private void updateBannerIndicator() {
		bannerIndicator.setVisibility(View.GONE);
		if (bannerAdapter != null) {
			int pageCount = bannerAdapter.getSize();
			Log.d("kelvinStampLibycount",pageCount+"page"+bannerIndex);
			bannerIndicator.setVisibility(View.VISIBLE);
			int curPage = bannerIndex % pageCount;
			if (pageCount > 1)
				for (int j = 0; j < pageCount; j++) {
					ImageView iv = new ImageView(this);
					if (j == curPage) {
						iv.setImageResource(R.drawable.hot_groups_gallery_radio_selected);
					} else {
						iv.setImageResource(R.drawable.hot_groups_gallery_radio_normal);
					}
					iv.setPadding(bannerMargin, 0, 0, 0);
					bannerIndicator.addView(iv);
				}
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        
     // 如果从贴纸专题页跳转过来的，groupId 不为-1，直接展示贴纸专题页
        if (savedInstanceState == null && fromCode == 3 && groupId != -1L) {
        	Log.d("Oswin", "groupId = " + groupId);
        	FragmentManager fm = this.getSupportFragmentManager();
        	StampGroupInfo stampGroupInfo = new StampGroupInfo(groupId,-1L, "", 0, 0);
        	StampGroupFragment stampGroupFragment = StampGroupFragment.newInstance(stampGroupInfo);
        	fm.beginTransaction().add(R.id.fragmentContainer, stampGroupFragment)
        	.addToBackStack(stampGroupFragment.getClass().getSimpleName())
        	.commit();
        }
        // Runs on every creation, including after recreation.
        new LoadStampLibTask(this).execute();
    }
	
	@Override
    protected void onStart() {
        super.onStart();
	    // Matches setupBanner, which starts auto-scroll only for two or more banners; onStop stops
	    // it under the same condition.
	    if(banners.size() > 1) {   	    
               bannerPager.start();
	    }
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        if(banners.size() > 1) {
            bannerPager.stop();
        }
	}
	
}
