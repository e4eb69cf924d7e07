/*
 * Finishes a save on the handler's thread. It writes the bitmap from the message to savedPath,
 * which the save thread sets before sending, then frees the bitmap and updates the screen's busy
 * flag and saving count.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.utils.CommonUtils;

class PhotoSaveHandler extends Handler {
    final PhotoEditActivity activity;
    public String savedPath;

    PhotoSaveHandler(PhotoEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bitmap srcBitmap = (Bitmap) msg.obj;
        boolean saveImage = activity.saveBitmapToFile(srcBitmap, savedPath);
        activity.mBusy = false;
        // Recycling happens only after the write, because saving needs the pixels; the null and
        // recycled checks cover the empty failure message.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        // The count is decremented on both outcomes, before the early return.
        activity.mSavingCount--;
        if (!saveImage) {
            activity.mProgressDialog.dismiss();
            CommonUtils.showToast(activity.getResources().getString(R.string.voice_photo_save_fail), false);
            return;
        }
        ImageCompressor.copyExifAttributes(activity.mCurPhotoPath, savedPath);
        activity.onLastEditDone(savedPath);
    }
}
