/*
 * Reacts to media broadcasts for GalleryActivity. When a media scan finishes, the grid adapter is
 * refreshed so newly indexed files appear. When media is ejected while external storage is no
 * longer mounted, a toast reports it.
 */
package com.meltavex.photo.android.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.utils.CommonUtils;

class MediaScanReceiver extends BroadcastReceiver {
    final GalleryActivity activity;

    MediaScanReceiver(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            // photoAdapter can still be null if the broadcast arrives before the grid is set up.
            if (this.activity.photoAdapter != null) {
                Log.d("Gallery", "refresh view reason: receive broadcast refresh");
                this.activity.photoAdapter.notifyDataSetChanged();
            }
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)
                && !Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
            CommonUtils.showToastWithDefaultContext(R.string.gallery_sd_moved,
                    true);
        }
    }
}
