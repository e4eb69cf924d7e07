/*
 * Groups the views of one photo page (image, progress bar, retry, error and container views) with
 * the FeedGalleryActivity that owns them. The view fields are public and are filled in directly by
 * the code that builds the page.
 */
package com.meltavex.photo.android.ui.gallery;

import android.view.View;

import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;
import com.meltavex.photo.android.view.RoteProgressBar;

class PhotoViewHolder {
	public RoteProgressBar progressBar;
	final FeedGalleryActivity activity;
	public AutoAttachRecyclingImageView image;
	public View retryView;
	public View  container;
	public View errorView;

	PhotoViewHolder(FeedGalleryActivity activity) {
		this.activity = activity;
	}
}
