/*
 * Caches the views of one achievement row, each looked up once when the row is inflated, so
 * bindItem can fill two card slots without repeated lookups. Fields ending in 1 belong to the
 * first card and those ending in 2 to the second.
 */
package com.meltavex.photo.android.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;

class ViewHolder {
	final AchievementAdapter adapter;

	/**
	 * Row container whose layout margins bindItem sets.
	 */
	LinearLayout layout;
	RelativeLayout layout1;
	TextView title1;
	AutoAttachRecyclingImageView picture1;
	TextView describe1;
	ImageView lock1;

	RelativeLayout layout2;
	TextView title2;
	AutoAttachRecyclingImageView picture2;
	TextView describe2;
	ImageView lock2;

	/**
	 * Each lookup casts to a fixed view type, so the row layout must use these ids with matching
	 * view classes.
	 */
	ViewHolder(final AchievementAdapter adapter, final View view) {
		this.adapter = adapter;
		title1 = (TextView) view.findViewById(R.id.card_title_1);
		picture1 = (AutoAttachRecyclingImageView) view
				.findViewById(R.id.card_picture_1);
		describe1 = (TextView) view.findViewById(R.id.card_discribe_1);
		lock1 = (ImageView) view.findViewById(R.id.card_lock_1);
		layout1 = (RelativeLayout) view.findViewById(R.id.card_layout_1);

		title2 = (TextView) view.findViewById(R.id.card_title_2);
		picture2 = (AutoAttachRecyclingImageView) view
				.findViewById(R.id.card_picture_2);
		describe2 = (TextView) view.findViewById(R.id.card_discribe_2);
		lock2 = (ImageView) view.findViewById(R.id.card_lock_2);
		layout2 = (RelativeLayout) view.findViewById(R.id.card_layout_2);

		layout = (LinearLayout) view.findViewById(R.id.card_layout);
	}
}
