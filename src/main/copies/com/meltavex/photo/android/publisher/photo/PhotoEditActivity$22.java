/*
 * Click handler for the child stamp list shown under a group. After the same invalid-image check
 * as the top-level list, it refreshes the thumbnails and hands the clicked stamp straight to
 * StampManager. Unlike the top-level handler, it records no selected index and never closes the
 * list.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.View;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.view.HListView2;
import com.meltavex.photo.android.publisher.view.ItemClickListener;
import com.meltavex.photo.android.utils.CommonUtils;

class PhotoEditActivity$22 implements ItemClickListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$22(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onItemClick(HListView2 listView, View view, int position, long id) {
        if (this.activity.imageInvalid) {
            CommonUtils.showToast(this.activity.getResources().getText(R.string.imageIsInvalid), true);
            return;
        }
        this.activity.refreshThumbs();
        Stamp stamp = this.activity.stampChildAdapter.getStamp(position);
        StampManager.dispatchStampAction(this.activity, stamp, this.activity);
    }
}
