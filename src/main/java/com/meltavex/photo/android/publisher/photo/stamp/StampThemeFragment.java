/*
 * Shows a paged stamp-theme grid loaded 24 at a time from PhotoApi, with more pages fetched by
 * pulling from the end. When the view is created with an empty list, the first page is fetched.
 * Each response appends parsed stamps to the shared list and advances page on the UI thread, and a
 * count of 0 turns off further loading. Tapping a cell asks StampManager to load that stamp with
 * this fragment as listener. onStampUpdated then either starts a single-photo task or returns the
 * stamp to the calling activity, depending on the activity's status.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.BaseFragment;
import com.meltavex.photo.android.img.PauseOnScrollListener;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.PhotoPublishLauncher;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.json.JsonValue;
import com.meltavex.photo.net.HttpRequest;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class StampThemeFragment extends BaseFragment implements StampListener {

    public static StampThemeFragment newInstance() {
        return new StampThemeFragment();
    }

    PullToRefreshGridView gridView;

    StampParser           stampParser;
    StampThemeAdapter     stampAdapter;
    /**
     * Next page to request. It starts at 1 and advances only after a response that yields stamps,
     * so an error or an empty parse retries the same page.
     */
    int                   page = 1;
    /**
     * Grows across pages. The adapter receives a copy, and item clicks index into this list by
     * position.
     */
    List                  stamps;
    private ResponseListener loadListener;

    public StampThemeFragment() {
        stamps = new ArrayList<Object>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stampParser = new StampParser();
        stampAdapter = new StampThemeAdapter(getActivity());

        loadListener = new ResponseListener() {
            @Override
            public void onResponse(HttpRequest request, final JsonValue result) {
                if (result instanceof JsonObject) {
                    JsonObject obj = (JsonObject) result;
                    // Only a count of 0 ends paging; an error response or an empty parse leaves
                    // hasMore true.
                    boolean hasMore = true;
                    if (CommonUtils.checkResponseError(request, obj)) {
                        if (obj.getLong("count") == 0L) {
                            hasMore = false;
                        } else {
                            List sps = stampParser.parseChartStamps(obj);
                            if (sps != null && sps.size() > 0) {
                                // The list is appended here and copied into the adapter later,
                                // inside the posted runnable.
                                stamps.addAll(sps);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        page++;
                                        stampAdapter.setDataList(stamps);
                                    }
                                });
                            }
                        }

                    }

                    final boolean moreData = hasMore;
                    // The loading view always hides. On the first load the grid is still DISABLED
                    // and pulling from the end is switched on, even when the count was 0. On later
                    // loads the refresh indicator stops, and at the end of data a toast shows and
                    // pulling is turned off.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingView();
                            if (gridView.getMode() == PullToRefreshBase.Mode.DISABLED) {
                                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            } else {
                                gridView.onRefreshComplete();
                                if (!moreData) {
                                    CommonUtils.showToastWithDefaultContext(R.string.no_more_data, false);
                                    gridView.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                            }
                        }
                    });
                }
            }
        };
    }

    final void loadStamps() {
        // Requests the current page with a page size of 24; the response goes to loadListener.
        PhotoApi.getChartList(false, page, 24, loadListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stamp_theme, null);
        showLoadingView();

        gridView = (PullToRefreshGridView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        gridView.setAdapter(stampAdapter);
        // Scrolling is blocked while a page is loading.
        gridView.setScrollingWhileRefreshingEnabled(false);
        // Only pull-up does anything, since the modes used are DISABLED and PULL_FROM_END.
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadStamps();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                onStampSelected((Stamp) stamps.get(position));
            }
        });
        gridView.setOnScrollListener(new PauseOnScrollListener(true, true));
        return rootView;
    }

    @Override
    public void onStampSelected(Stamp stamp) {
        // This fragment receives the load callbacks for the chosen stamp.
        StampManager.loadStampAsync(stamp, this, true, activity);
    }

    @Override
    public void onStampRemoved(Stamp stamp) {
    }

    /**
     * After deleting the stamp, the code branches on the activity's initStatusBar result. With 1
     * or 3 it starts a single-photo task carrying the stamp under "stamp_list", using getMaxCount
     * with flag 16 removed. With 2 it returns the stamp under "stamp" and finishes. Other values
     * only delete.
     */
    @Override
    public void onStampUpdated(Stamp stamp) {
        StampManager.deleteStampAsync(stamp);
        if (activity instanceof StampLibActivity) {
            switch (((StampLibActivity) activity).initStatusBar()) {
                case 1:
                case 3:
                    Bundle bundle = new Bundle();
                    ArrayList<Stamp> list = new ArrayList<Stamp>();
                    list.add(stamp);
                    bundle.putParcelableArrayList("stamp_list", list);
                    int mode = PhotoPublishLauncher.getMaxCount();
                    mode = PhotoPublishLauncher.removeFlags(mode, 16);
                    bundle.putBoolean("is_single_photo", true);
                    activity.startPhotoTask(mode, bundle, 0);
                    break;
                case 2:
                    Intent intent = new Intent();
                    intent.putExtra("stamp", stamp);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty list means the first page is fetched and pulling stays disabled until the
        // response. Otherwise the cached stamps are already in the adapter and pulling from the
        // end is allowed at once.
        if (stamps.size() == 0) {
            loadStamps();
            gridView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            hideLoadingView();
            gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }
}
