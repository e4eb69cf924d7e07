/*
 * Stamp-editing callback that sets the activity's dirty flag on refresh, edit start, edit end,
 * reset and scale change. Selecting a stamp is forwarded to the activity. Making a stamp active or
 * inactive closes the child stamp list. Index changes are ignored.
 */
package com.meltavex.photo.android.publisher.photo;

import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.publisher.photo.stamp.StampEditCallback;
import com.meltavex.photo.android.publisher.photo.stamp.StampEditView;

class PhotoEditActivity$2 implements StampEditCallback {
    final PhotoEditActivity activity;

    PhotoEditActivity$2(PhotoEditActivity photoEditActivity) {
        this.activity = photoEditActivity;
    }

    @Override
    public void refresh() {
        this.activity.dirty = true;
    }

    @Override
    public void onStampSelected(Stamp stamp) {
        PhotoEditActivity.access$6000(this.activity, stamp);
    }

    @Override
    public void onStampIndexChanged(final StampEditView stampEditView, final int count) {
    }

    @Override
    public void setStampActive(StampEditView stampEditView, boolean isActive) {
        // Activation and deactivation both close the list, because isActive is not checked.
        this.activity.hideChildList();
    }

    @Override
    public void onEditStart() {
        this.activity.dirty = true;
    }

    @Override
    public void onEditEnd() {
        this.activity.dirty = true;
    }

    @Override
    public void onReset() {
        this.activity.dirty = true;
    }

    @Override
    public void onScaleChanged() {
        this.activity.dirty = true;
    }
}
