/*
 * Applies one photo-list page to the profile fragment on the UI thread. It reads the server total
 * into photoCount and appends each entry as a PhotoInfo to the fragment's shared photoList.
 * loadPageIndex then sets hasMore or loading, and those two flags choose between setPhotos for a
 * first page and replacePhotos plus onLoadMoreComplete for a later one. Load-more is switched on
 * or off from pageSize and the server total.
 */
package com.meltavex.photo.android.profile;

import android.view.View;

import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.json.JsonArray;
import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.HttpRequest;

/**
 * Adds one page of photos to the fragment's list and updates the empty tip and load-more state.
 */
class PhotoListRunnable implements Runnable {
    /**
     * Used only to reach its fragment; all the state this runnable changes lives on that fragment.
     */
    final PhotoListResponseListener responseListener;
    final JsonObject data;
    final HttpRequest request;

    PhotoListRunnable(PhotoListResponseListener responseListener, JsonObject jsonObject, HttpRequest httpRequest) {
        this.responseListener = responseListener;
        this.data = jsonObject;
        this.request = httpRequest;
    }

    @Override
    public void run() {
        // checkResponseError must return true for anything to happen; a null body or a failing
        // check leaves the list, the flags and the views as they were.
        if (this.data != null && CommonUtils.checkResponseError(this.request, this.data)) {
            // count is the server's total, not the size of this page; it decides whether the empty
            // tip is shown.
            int count = (int) this.data.getNumber("count");
            this.responseListener.fragment.photoCount = count;
            if (count > 0) {
                this.responseListener.fragment.emptyTipLayout.setVisibility(View.GONE);
            } else {
                this.responseListener.fragment.emptyTipLayout.setVisibility(View.VISIBLE);
            }
            if (this.data.has("photo_list")) {
                JsonArray jsonArray = this.data.getJsonArray("photo_list");
                // A missing or empty photo_list adds nothing, but the flags and the load-more
                // state below are still updated from count.
                if (!(jsonArray == null || jsonArray.size() <= 0)) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonobtect = (JsonObject) jsonArray.itemAt(i);
                        PhotoInfo info = new PhotoInfo();
                        info.id = jsonobtect.getNumber("id");
                        // img_main goes into title and img_large into url; ProfilePhotoWallView
                        // loads title when it is non-empty and url otherwise.
                        info.title = jsonobtect.getString("img_main");
                        info.url = jsonobtect.getString("img_large");
                        // Height is stored in width and width in height, as read from these keys.
                        info.width = (int) jsonobtect.getNumber("img_large_height");
                        info.height = (int) jsonobtect.getNumber("img_large_width");
                        // Appends to the existing list, so a first load relies on the list having
                        // been cleared beforehand.
                        this.responseListener.fragment.photoList.add(info);
                    }
                }
            }
            // The first page sets hasMore, which routes the result to setPhotos below.
            if (this.responseListener.fragment.loadPageIndex == 1) {
                this.responseListener.fragment.hasMore = true;
                this.responseListener.fragment.loading = false;
            }
            // Later pages set loading, which routes the result to replacePhotos and ends the
            // load-more spinner.
            if (this.responseListener.fragment.loadPageIndex > 1) {
                this.responseListener.fragment.loading = true;
                this.responseListener.fragment.hasMore = false;
                // More pages remain on the server than have been loaded so far
                if (count - this.responseListener.fragment.pageSize * this.responseListener.fragment.loadPageIndex > 0) {
                    // Example with pageSize 20 and count 45: page 2 gives 45 - 40 = 5, so auto
                    // load-more stays on; page 3 gives 45 - 60 = -15, so the else branch disables
                    // it.
                    this.responseListener.fragment.pullToRefreshListView.setAutoLoadMore(true);
                } else {
                    this.responseListener.fragment.pullToRefreshListView.disableLoadMore();
                }
            }
            // With loadPageIndex 0 or below, neither block above runs, so hasMore and loading keep
            // whatever values they had before.
            if (this.responseListener.fragment.hasMore) {
                // An empty first page turns load-more off.
                if (this.responseListener.fragment.photoList.size() == 0) {
                    this.responseListener.fragment.pullToRefreshListView.disableLoadMore();
                } else if (this.responseListener.fragment.photoList.size() > 0) {
                    this.responseListener.fragment.photoWallAdapter.setPhotos(this.responseListener.fragment.photoList);
                    this.responseListener.fragment.photoWallAdapter.setGalleryPhotos(this.responseListener.fragment.photoList);
                    this.responseListener.fragment.pullToRefreshListView.setAutoLoadMore(true);
                    // A first page shorter than pageSize means there is nothing further to fetch.
                    if (this.responseListener.fragment.photoList.size() < this.responseListener.fragment.pageSize) {
                        // photoList holds everything loaded, which on a first page after a clear
                        // is just this page; for example, 12 items with pageSize 20 reach this
                        // line.
                        this.responseListener.fragment.pullToRefreshListView.disableLoadMore();
                    }
                }
            } else if (this.responseListener.fragment.loading) {
                this.responseListener.fragment.photoWallAdapter.replacePhotos(this.responseListener.fragment.photoList);
                this.responseListener.fragment.photoWallAdapter.replaceGalleryPhotos(this.responseListener.fragment.photoList);
                this.responseListener.fragment.pullToRefreshListView.onLoadMoreComplete();
            }
        }
    }
}
