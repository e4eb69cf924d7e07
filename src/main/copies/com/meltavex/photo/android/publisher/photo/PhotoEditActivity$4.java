/*
 * Broadcast receiver that applies stamp changes carried by an intent to the activity's stamp list.
 * An added stamp is moved or inserted at a position chosen by its limitedTime. A changed stamp
 * becomes the default. For a received group, its first stamp is added to the list and its members
 * are cached. Each of the three extras is checked on its own, so one intent can carry any mix of
 * them.
 */
package com.meltavex.photo.android.publisher.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.photo.android.publisher.export.StampManager;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.ArrayList;

class PhotoEditActivity$4 extends BroadcastReceiver {
    final PhotoEditActivity activity;

    PhotoEditActivity$4(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Stamp stamp = (Stamp) intent.getParcelableExtra("addStamp");
        if (stamp != null) {
            // The scan runs to the end of the list, so when several entries equal the stamp, only
            // the last one is removed.
            int existIndex = -1;
            int index = 0;
            while (index < this.activity.stampList.size()) {
                if (stamp.equals(this.activity.stampList.get(index))) {
                    existIndex = index;
                }
                index++;
            }
            if (existIndex != -1) {
                this.activity.stampList.remove(existIndex);
            }
            int insertIndex = 0;
            while (true) {
                if (insertIndex >= this.activity.stampList.size()) {
                    insertIndex = -1;
                    break;
                }
                Stamp tempStamp = (Stamp) this.activity.stampList.get(insertIndex);
                // A stamp with limitedTime 1 goes before the first entry whose status is 3; any
                // other stamp goes before the first entry after index 0 whose limitedTime is 0.
                // For example, entries with limitedTime [0, 1, 0] place a normal stamp at index 2.
                if (stamp.limitedTime == 1 ? tempStamp.status == 3 : insertIndex != 0 && tempStamp.limitedTime == 0) {
                    break;
                }
                insertIndex++;
            }
            // With no matching entry the index stays -1 and nothing is inserted.
            if (insertIndex != -1) {
                this.activity.stampList.add(insertIndex, stamp);
            }
            CommonUtils.logWithCaller("插入贴纸位置为：" + insertIndex);
            this.activity.stampListAdapter.setStamps(this.activity.stampList);
        }
        Stamp defaultStamp = (Stamp) intent.getParcelableExtra("changeStamp");
        if (defaultStamp != null) {
            this.activity.addDefaultStamp(defaultStamp);
        }
        ArrayList<Stamp> photoList = intent.getParcelableArrayListExtra("stamp_group");
        if (photoList != null && photoList.size() > 0) {
            Stamp groupStamp = (Stamp) photoList.get(0);
            // The first member's updateTime serves as the group id, in line with positive
            // updateTime marking groups in the list.
            long groupId = groupStamp.updateTime;
            if (!StampManager.containsStamp(this.activity.stampList, groupStamp)) {
                this.activity.stampList.add(groupStamp);
                this.activity.stampListAdapter.setStamps(this.activity.stampList);
            }
            // The group is cached, made the default and scrolled to only when the cache already
            // holds some group and lacks this one. With an empty cache, nothing is stored.
            if (this.activity.stampGroupCache.size() > 0 && !this.activity.stampGroupCache.containsKey(groupId)) {
                this.activity.stampGroupCache.put(groupId, photoList);
                this.activity.defaultGroupId = groupId;
                this.activity.scrollToDefaultGroup();
            }
        }
    }
}
