/*
 * Second half of the upload flow started by UploadClickListener: the selected photos go into an
 * Intent for PicturesUploadService, which is started from the fragment's activity, and the
 * fragment is reached through that click listener.
 */
package com.meltavex.photo.android.profile;

import android.content.Intent;

import com.meltavex.photo.android.photo.upload.PicturesUploadService;
import com.meltavex.photo.android.publisher.photo.PhotoSelectionListener;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Receives the chosen photos and hands them to PicturesUploadService for upload.
 */
class UploadSelectionListener implements PhotoSelectionListener {
    final UploadClickListener clickListener;

    UploadSelectionListener(UploadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Cancelling the selection starts no upload and shows no dialog.
     */
    @Override
    public void onSelectionCancelled() {
    }

    @Override
    public void onSelectionMade(ArrayList photoList) {
        CommonUtils.logWithCaller("photoList.size = " + photoList.size());
        // Shows the upload dialog before the service starts, so the user sees progress straight
        // away.
        this.clickListener.fragment.showUploadDialog();
        Intent i = new Intent(this.clickListener.fragment.getActivity(), PicturesUploadService.class);
        // Adds the account extras the upload service reads, in addition to the photo list.
        CommonUtils.putAccountExtras(i);
        // The list travels as a parcelable extra under the key photoList, so its items must be
        // Parcelable when the intent is sent.
        i.putParcelableArrayListExtra("photoList", photoList);
        this.clickListener.fragment.getActivity().startService(i);
    }
}
