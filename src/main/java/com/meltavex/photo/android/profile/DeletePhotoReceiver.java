/*
 * Receiver bound to a ProfileFragment. It removes the photos matching the broadcast pid from the
 * fragment's list, lowers the count, pushes the list to the photo wall adapter, and posts a
 * DeleteRefreshRunnable for the UI update. It writes the fragment's fields directly, and the
 * runnable reads them later.
 */
package com.meltavex.photo.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Removes the photo whose id arrives in the "pid" extra and lowers photoCount.
 */
class DeletePhotoReceiver extends BroadcastReceiver {
    final ProfileFragment fragment;

    DeletePhotoReceiver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // -1 means no pid was sent, in which case nothing is removed.
            long pid = intent.getLongExtra("pid", -1);
            intent.getStringExtra("picUrl");
            // A null photoList skips the whole update, so neither the adapter nor the empty tip
            // changes.
            if (pid != -1 && this.fragment.photoList != null) {
                // After a removal the next element shifts into index i and is skipped, and the
                // count drops by one per matching photo.
                for (int i = 0; i < this.fragment.photoList.size(); i++) {
                    // Entries are cast to PhotoInfo; null entries are passed over and not removed.
                    PhotoInfo info = (PhotoInfo) this.fragment.photoList.get(i);
                    if (info != null && pid == info.id) {
                        this.fragment.photoList.remove(i);
                        ProfileFragment profileFragment = this.fragment;
                        // photoCount is kept apart from the list size, so the two agree only if
                        // they agreed before.
                        profileFragment.photoCount--;
                    }
                    // The adapter update and UI post run on every loop pass, not just once after
                    // the loop.
                    this.fragment.photoWallAdapter.setPhotos(this.fragment.photoList);
                    this.fragment.photoWallAdapter.setGalleryPhotos(this.fragment.photoList);
                    // If the fragment is detached when the broadcast arrives, getActivity() is
                    // null and this call throws NullPointerException.
                    this.fragment.getActivity().runOnUiThread(new DeleteRefreshRunnable(this));
                }
            }
        }
    }
}
