/*
 * Renders the final photo off the main thread and hands it to a PhotoSaveHandler. It decodes the
 * source, applies the current filter settings through the GPU renderer, names an output file,
 * merges any used stamps, and then posts the resulting bitmap. Intermediate bitmaps that are not
 * sent are recycled along the way.
 */
package com.meltavex.photo.android.publisher.photo;

import android.graphics.Bitmap;
import android.os.Message;

import com.meltavex.photo.android.publisher.export.StampBitmapSaver;
import com.meltavex.photo.android.publisher.photo.stamp.Stamp;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class PhotoSaveThread extends Thread {
    final PhotoEditActivity activity;
    private PhotoSaveHandler handler;

    public PhotoSaveThread(PhotoEditActivity activity, PhotoSaveHandler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        activity.mBusy = true;
        activity.resetRenderer();

        Bitmap dest, tmpBitmap = activity.decodeSourceBitmap(false);
        if (tmpBitmap == null) {
            // On a null source an empty message is sent, so the handler reports the failed save.
            handler.sendMessage(Message.obtain());
            return;
        }

        // A null result from the filter means the unfiltered source is used instead, so filtered
        // may be the same object as tmpBitmap.
        Bitmap filtered = activity.mGpuRenderer.filterPhoto(tmpBitmap, activity.mFilterType, activity.mProgress, activity.mIsDarkCorner, activity.mIsFaceGaussianBlur);
        Message message = Message.obtain();
        if (filtered == null) {
            filtered = tmpBitmap;
        }

        // Names come from the current time to the second, so two saves within the same second get
        // the same path.
        String photoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        handler.savedPath = CommonUtils.getPicturesDir((String) null) + File.separator + photoName;
        StampBitmapSaver.saveBitmap(filtered, (Stamp[]) activity.mUsedStampList.toArray(new Stamp[activity.mUsedStampList.size()]), handler.savedPath);

        if (activity.mUsedStampList == null || activity.mUsedStampList.isEmpty()) {
            dest = filtered;
        } else {
            dest = activity.mergeStamps(filtered);
            // When filtered is the source itself, this also recycles the source; the isRecycled
            // check below then keeps it from being recycled twice.
            if (filtered != null && !filtered.isRecycled()) {
                filtered.recycle();
            }
        }

        // If dest is null, the source bitmap is sent unchanged; otherwise the source is recycled
        // unless it is dest itself.
        if (dest != null) {
            if (tmpBitmap != null && tmpBitmap != dest && !tmpBitmap.isRecycled()) {
                tmpBitmap.recycle();
            }
            tmpBitmap = dest;
        }
        message.obj = tmpBitmap;
        handler.sendMessage(message);
    }
}
