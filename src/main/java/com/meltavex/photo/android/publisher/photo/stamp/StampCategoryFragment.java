/*
 * Shows the stamp groups of one category in a list that loads more when pulled up from the end,
 * and opens a group's own fragment on tap. requestStamps asks PhotoApi for the current page of 30.
 * dataCallback parses the reply into groupStamps and groupList, which StampGroupAdapter reads
 * directly. In this code both lists and page change only on the UI thread. Pulling stays disabled
 * while the first page loads, is then allowed from the end, and is turned off once a later reply
 * reports a count of zero. Loaded groups outlive the view, so onViewCreated shows them again
 * instead of requesting them.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.base.activity.BaseStatusBarActivity;
import com.meltavex.photo.android.img.PauseOnScrollListener;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StampCategoryFragment extends BaseFragment {

	private long categoryId;

	// StampGroupInfo -> List of Stamp
	LinkedHashMap groupStamps = new LinkedHashMap();

	/**
	 * Group keys in the same order as groupStamps' keys. Row positions in StampGroupAdapter index
	 * into this list.
	 */
	List groupList = new ArrayList();

	/**
	 * onCreate reads the id back from the arguments bundle and throws if it is 0.
	 */
	public static StampCategoryFragment newInstance(long categoryId) {
		StampCategoryFragment f = new StampCategoryFragment();
		Bundle args = new Bundle();
		args.putLong("arg_category_id", categoryId);
		f.setArguments(args);
		return f;
	}

	PullToRefreshListView listView;
	private ResponseListener dataCallback;
	StampGroupAdapter groupAdapter;
	/**
	 * The next page to request. It starts at 1 and advances only when a reply adds at least one
	 * group.
	 */
	int page = 1;
	/**
	 * True while a request is pending, so onViewCreated does not send a second first-page request.
	 * The non-object branch clears it on the callback's thread.
	 */
	volatile boolean requesting;
	StampParser parser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = arguments;
		if (bundle != null) {
			categoryId = bundle
					.getLong("arg_category_id");
		}
		// A missing argument leaves the id at 0, so the fragment stops here and never requests
		// category 0.
		if (categoryId == 0) {
			throw new RuntimeException(
					"StampCategoryFragment mCategoryId == 0");
		}

		Log.d("StampCategoryFragment", "onCreate " + categoryId);

		parser = new StampParser();
		groupAdapter = new StampGroupAdapter(this);

		dataCallback = new ResponseListener() {
			@Override
			public void onResponse(HttpRequest request, final JsonValue response) {
				// A reply that is not a JSON object only clears requesting. The list keeps its
				// mode and any refresh indicator it shows.
				if (response instanceof JsonObject) {
					JsonObject json = (JsonObject) response;
					boolean hasData = true;
					// The count is read only when checkResponseError returns true. Otherwise
					// hasData stays true and pulling for more stays allowed.
					if (CommonUtils.checkResponseError(request, json)) {
						if (json.getLong("count") == 0) {
							hasData = false;
						} else {
							// Parsing runs on the callback's thread. The merge is posted to the UI
							// thread, so the lists the adapter reads change only there.
							final LinkedHashMap map = parser.parseGroups(json);
							if (map != null && map.size() > 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										groupStamps.putAll(map);
										groupList.addAll(map.keySet());
										page++;
										groupAdapter.notifyDataSetChanged();
									}
								});
							}
						}
					}
					final boolean moreData = hasData;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							requesting = false;
							// Hides the loading view and refreshes the rows whether or not this
							// reply added groups.
							loadCachedGroups();
							// DISABLED here means the first-page load from onViewCreated, so
							// pulling from the end is switched on. In any other mode the reply
							// ends a pull-up.
							if (listView.getMode() == PullToRefreshBase.Mode.DISABLED) {
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							} else {
								listView.onRefreshComplete();
								if (!moreData) {
									CommonUtils.showToastWithDefaultContext(
											R.string.no_more_data, false);
									listView.setMode(PullToRefreshBase.Mode.DISABLED);
								}
							}
						}
					});
				} else {
					requesting = false;
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("StampCategoryFragment", "onCreateView " + categoryId);
		Log.d("StampCategoryFragment",
				"onCreateView mGroupStamps.size:" + groupStamps.size());
		rootView = inflater.inflate(R.layout.fragment_stamp_category, null);

		showLoadingView();

		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.id_stickynavlayout_innerscrollview);
		// Stops the user from scrolling while a pull-up load is running.
		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setOnScrollListener(new PauseOnScrollListener(true, true));

		return rootView;
	}

	@Override
	public void onResume() {
		Log.d("StampCategoryFragment", "onResume " + categoryId);
		super.onResume();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.d("StampCategoryFragment", "onViewCreated " + categoryId);
		super.onViewCreated(view, savedInstanceState);

		listView.setAdapter(groupAdapter);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// do nothing.
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				requestStamps();
			}
		});

		// If groups were cached by an earlier view, they are shown at once. Otherwise the first
		// page is fetched, and pulling stays off until the reply arrives.
		if (groupStamps.size() == 0) {
			if (!requesting) {
				requestStamps();
			}
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			loadCachedGroups();
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Repeated taps and taps while offline are ignored.
				if (!CommonUtils.isRepeatedClick()) {
					if (CommonUtils.isNetworkConnected()) {
						StampGroupFragment fragment = StampGroupFragment
								.newInstance((StampGroupInfo) groupList
										.get(position - 1));
						// The group fragment is added on top and put on the back stack, so Back
						// returns to this list.
						activity.getSupportFragmentManager()
								.beginTransaction()
								.add(R.id.fragmentContainer, fragment)
								.addToBackStack(
										fragment.getClass().getSimpleName())
								.commit();
						if (activity instanceof BaseStatusBarActivity) {
							((BaseStatusBarActivity) activity)
									.applyCoverColor();
						}
					}
				}
			}
		});
	}

	/**
	 * Shows the groups loaded so far, kept in groupList and groupStamps.
	 */
	void loadCachedGroups() {
		hideLoadingView();
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * The flag is set before sending, and dataCallback clears it. The request asks for 30 groups
	 * of the current page in this category.
	 */
	void requestStamps() {
		requesting = true;
		PhotoApi.getChartListByCategory(false, page, 30, categoryId, 4,
				dataCallback);
	}

}
