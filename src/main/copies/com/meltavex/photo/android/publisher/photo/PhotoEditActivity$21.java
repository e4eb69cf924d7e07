/*
 * Click handler for the top-level stamp list. It rejects clicks while the image is invalid,
 * refreshes the thumbnails and tracks the selected position. It then routes the click by entry
 * type: the library entry, the recent-stamps entry, a group, or a single stamp. Clicking the
 * already selected recent entry or group again closes the child list instead of reopening it. A
 * newly selected item is scrolled toward the screen centre.
 */
package com.meltavex.photo.android.publisher.photo;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.view.HListView2;
import com.meltavex.photo.android.publisher.view.ItemClickListener;
import com.meltavex.photo.android.utils.CommonUtils;
import com.meltavex.photo.android.utils.DeviceInfo;

class PhotoEditActivity$21 implements ItemClickListener {
    final PhotoEditActivity activity;

    PhotoEditActivity$21(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onItemClick(HListView2 listView, View view, int position, long id) {
        boolean changed = false;
        if (this.activity.imageInvalid) {
            CommonUtils.showToast(this.activity.getResources().getText(R.string.imageIsInvalid), true);
            return;
        }
        this.activity.refreshThumbs();
        // changed is true only when a different position is clicked, and it decides below whether
        // a group opens or closes.
        if (this.activity.selectedChildIndex != position) {
            this.activity.selectedChildIndex = position;
            changed = true;
        }
        Stamp stamp = this.activity.stampListAdapter.getStamp(position);
        // The isEmpty check guards against a null name before equals is called on it.
        if (!TextUtils.isEmpty(stamp.name) && stamp.name.equals("STAMP_LIB")) {
            this.activity.openStampLibrary();
        } else if ("STAMP_OFTEN".equals(stamp.name)) {
            if (changed) {
                this.activity.showStampCategory();
            } else {
                this.activity.hideChildList();
            }
        } else if (stamp.updateTime > 0) {
            if (changed) {
                this.activity.handleStampClick(stamp);
            } else {
                this.activity.hideChildList();
            }
        } else {
            this.activity.hideChildList();
            this.activity.stampListAdapter.setSelectedStamp(stamp);
            this.activity.stampListAdapter.notifyDataSetChanged();
            StampManager.dispatchStampAction(this.activity, stamp, this.activity);
        }
        if (changed && view != null) {
            // The scroll distance is view.left - shortSide/2 + scrollOffset/2. For example, left
            // 900, shortSide 1080 and offset 100 give 900 - 540 + 50 = 410 px, scrolled over 300
            // ms.
            this.activity.stampListView.smoothScrollBy((view.getLeft() - (DeviceInfo.shortSide / 2)) + (this.activity.scrollOffset / 2), 300, true);
        }
    }
}
