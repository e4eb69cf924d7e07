/*
 * Applies photo-list changes posted to the edit screen, changing that screen's fields directly on
 * the handler's thread. Message 2 empties the list and cancels editing. Message 3 removes the
 * photo at arg1, then fixes the current index and thumbnail selection so they still point into the
 * shortened list. Any other code is ignored.
 */
package com.meltavex.photo.android.publisher.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.photo.android.publisher.export.WatermarkUtil;

public class PhotoEditHandler extends Handler {
    final PhotoEditActivity activity;

    public PhotoEditHandler(PhotoEditActivity activity) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so this
        // handler must be created on a thread that has one, such as the main thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                activity.mPhotoInfoList.clear();
                activity.cancelEditing();
                break;

            case 3: {
                int position = msg.arg1;
                // Both branches below do the same thing: after the current photo is removed,
                // selection jumps to the first valid photo, or to 0 with imageInvalid set when no
                // photo is valid.
                if (position == activity.mCurrentIndex) {
                    if (position != activity.mPhotoInfoList.size() - 1) {
                        activity.mPhotoInfoList.remove(position);
                        activity.mThumbAdapter.setPhotos(activity.mPhotoInfoList);
                        position = WatermarkUtil.findFirstValidPhotoIndex(activity.mPhotoInfoList);
                        if (position == -1) {
                            activity.imageInvalid = true;
                            position = 0;
                        }
                        activity.mThumbAdapter.setSelectedPosition(position);
                        activity.mCurrentIndex = position;
                        activity.refreshThumbs();
                        activity.resetImageData();
                    } else {
                        activity.mPhotoInfoList.remove(position);
                        activity.mThumbAdapter.setPhotos(activity.mPhotoInfoList);
                        position = WatermarkUtil.findFirstValidPhotoIndex(activity.mPhotoInfoList);
                        if (position == -1) {
                            activity.imageInvalid = true;
                            position = 0;
                        }
                        activity.mThumbAdapter.setSelectedPosition(position);
                        activity.mCurrentIndex = position;
                        activity.refreshThumbs();
                        activity.resetImageData();
                    }
                } else {
                    activity.mPhotoInfoList.remove(position);
                    activity.refreshThumbs();
                    activity.mThumbAdapter.setPhotos(activity.mPhotoInfoList);
                    // Only indexes after the removed one shift; for example, current 3 with
                    // removed 1 gives current 2, while removed 4 leaves it at 3.
                    if (activity.mCurrentIndex > position) {
                        activity.mCurrentIndex = activity.mCurrentIndex - 1;
                    }
                    activity.mThumbAdapter.setSelectedPosition(activity.mCurrentIndex);
                }
                // This check also covers the non-current case, which does not search for a valid
                // photo above.
                if (WatermarkUtil.findFirstValidPhotoIndex(activity.mPhotoInfoList) == -1) {
                    activity.imageInvalid = true;
                }
            }
            break;
        }
    }
}
