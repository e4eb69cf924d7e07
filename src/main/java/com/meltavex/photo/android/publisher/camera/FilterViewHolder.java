/*
 * Caches one filter row's child views, kept in the row's tag so reused rows skip findViewById.
 */
package com.meltavex.photo.android.publisher.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FilterViewHolder {
	TextView titleView;
	ImageView iconView;
	ImageView randomImage;
	View backgroundLayout;
	
	final FilterAdapter adapter;

	FilterViewHolder(FilterAdapter adapter) {
		this.adapter = adapter;
	}
}
