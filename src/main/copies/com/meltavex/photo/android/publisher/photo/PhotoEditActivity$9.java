/*
 * Handles a long press on the thumbnail strip. A press on a photo slot makes it the adapter's
 * checked position and redraws the strip; a press past the last photo changes nothing.
 */
package com.meltavex.photo.android.publisher.photo;

import android.util.Log;
import android.view.View;

import com.meltavex.photo.android.publisher.view.HListView2;
import com.meltavex.photo.android.publisher.view.ItemLongClickListener;

/**
 * 缩略图列表长按
 * @see com.meltavex.photo.android.publisher.photo.PhotoEditActivity
 */
class PhotoEditActivity$9 implements ItemLongClickListener {
	final PhotoEditActivity activity;

	/**
	 * 默认构造器
	 * @param activity PhotoEditActivity
	 */
	PhotoEditActivity$9(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(HListView2 parent, View view, int position, long id) {
		Log.d("PhotoEditActivity", "mPhotoThumbListView onItemClick mCurIndex = " + activity.curIndex + " position = " + position);
		if (position < activity.photoList.size()) {
			activity.thumbAdapter.setCheckedPosition(position);
			activity.thumbAdapter.notifyDataSetChanged();
		}
		// True is returned for every position, the trailing slot included.
		return true;
	}
}
