/*
 * Caches the views of one group row. StampGroupAdapter.getView looks them up once after inflating,
 * then reuses them through the row's tag, and the four images preview a group's first stamps.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;

class GroupViewHolder {
	TextView nameView;
	TextView countView;
	LinearLayout imageContainer;
	AutoAttachRecyclingImageView image1;
	AutoAttachRecyclingImageView image2;
	AutoAttachRecyclingImageView image3;
	AutoAttachRecyclingImageView image4;
	ImageView statusView;
	TextView useView;
}
