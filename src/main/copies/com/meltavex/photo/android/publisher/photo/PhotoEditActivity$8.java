/*
 * Handles taps on the photo editor's thumbnail strip. A tap past the last photo opens the gallery
 * with request code 1003 so more photos can be picked. A tap on another photo switches to it and
 * resets the edit state when that photo is not the checked one. A tap on the current photo does
 * nothing.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.meltavex.photo.android.gallery.GalleryActivity;
import com.meltavex.photo.android.publisher.view.HListView2;
import com.meltavex.photo.android.publisher.view.ItemClickListener;

import java.util.ArrayList;

/**
 * 缩略图列表点击
 * @see com.meltavex.photo.android.publisher.photo.PhotoEditActivity
 */
class PhotoEditActivity$8 implements ItemClickListener {
	final PhotoEditActivity activity;

	/**
	 * 默认构造器
	 * @param activity PhotoEditActivity
	 */
	PhotoEditActivity$8(PhotoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(HListView2 parent, View view, int position, long id) {
		Log.d("PhotoEditActivity", "mPhotoThumbListView onItemClick mCurIndex = " + activity.curIndex + " position = " + position);
		if (position >= activity.photoList.size()) {
			Intent intent = new Intent(activity, GalleryActivity.class);
			intent.putExtra("request_code", 1003);
			intent.putExtra("upload_from", 25);
			// Sends both the editor's photos and its extra selections, so the gallery sees all of
			// them as already selected.
			ArrayList selectedPhotoItem = new ArrayList<>(activity.photoList);
			selectedPhotoItem.addAll(activity.extraSelectedList);
			intent.putExtra("selected_photo_info_list", selectedPhotoItem);
			intent.putExtra("need_photo_effect", false);
			intent.putExtra("need_photo_tag", false);
			intent.putExtra("show_video", false);
			intent.putExtra("show_camera", true);
			// Limits the pick to the remaining room: with a maximum of 9 and 4 photos, at most 5
			// more.
			intent.putExtra("max_count", activity.maxPhotoCount - activity.photoList.size());
			intent.putExtra("gallery_filter_mode", 2);
			activity.putFromExtra("gallery_pick_from", "photo_batch_edit");
			activity.startActivityForResult(intent, 1003);
		} else if (activity.curIndex != position) {
			PhotoEditActivity.access$6900(activity, position);
			if (position != activity.thumbAdapter.getCheckedPosition()) {
				activity.resetEditState();
			}
		}
	}
}
