/*
 * Each intent is handled on the IntentService worker thread, one at a time. The service reads the
 * chosen photos, makes a compressed copy of each one whose file exists, and adds the copy to a
 * GroupRequestModel that is handed to QueueTaskExecutor. The network type and the photo count pick
 * the compression settings.
 */
package com.meltavex.photo.android.photo.upload;

import android.app.IntentService;
import android.content.Intent;

import com.meltavex.photo.android.gallery.ImageCompressor;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.export.WatermarkUtil;
import com.meltavex.photo.android.publisher.photo.PhotoUploadHelper;
import com.meltavex.photo.android.queue.GroupRequestModel;
import com.meltavex.photo.android.queue.QueueTaskExecutor;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Puts the photos picked on the profile page into the upload queue as one group. Each photo is
 * compressed into a copy first, since the queue moves that file and deletes it once sent; the
 * group is then stored and sent by QueueTaskExecutor. Photos whose file is missing are skipped.
 */
public class PicturesUploadService extends IntentService {

    public PicturesUploadService() {
        super("PicturesUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The list is raw-typed; each element is cast to PhotoInfoModel below, so an element of
        // any other type throws ClassCastException.
        ArrayList photoList = intent.getParcelableArrayListExtra("photoList");
        if (photoList == null || photoList.isEmpty()) {
            return;
        }
        // As in PhotoUploadHelper: high quality on Wi-Fi, 3G or 4G, and the upload size for up to
        // nine photos.
        boolean highQuality = CommonUtils.isWifi(this) || CommonUtils.is3GNetwork(this)
                || CommonUtils.is4GNetwork(this);
        // The count uses the whole list, including photos later skipped for a missing file.
        boolean fewPhotos = photoList.size() <= 9;
        // The group is sized by the whole list as well. user_id is read as a long and cast to int,
        // keeping its low 32 bits; a missing id becomes 0.
        GroupRequestModel model = new GroupRequestModel(photoList.size(),
                (int) intent.getLongExtra("user_id", 0L), intent.getStringExtra("session_key"), "", "", 0);
        ImageCompressor compressor = new ImageCompressor();
        PhotoUploadHelper stampText = new PhotoUploadHelper();
        for (int i = 0; i < photoList.size(); i++) {
            PhotoInfoModel photo = (PhotoInfoModel) photoList.get(i);
            if (!new File(photo.photoId).exists()) {
                CommonUtils.logWithCaller("file is not exist, path is " + photo.photoId);
                continue;
            }
            // The id names the compressed copy too, so each photo gets its own.
            long uploadId = System.currentTimeMillis() + i;
            // For example, photos 0 and 1 handled at time T get ids T and T+1. The item records
            // the returned copy path, not photo.photoId.
            String path = compressor.compressAndSave(uploadId, photo.photoId, highQuality, true, fewPhotos);
            // The display name is the text after the last slash. With no slash, lastIndexOf gives
            // -1 and the whole displayId is kept.
            String name = photo.displayId.substring(photo.displayId.lastIndexOf("/") + 1);
            try {
                // The order index is i + 1 over the whole list, so a skipped photo leaves a gap in
                // the numbering.
                model.addImage(uploadId, name, path, 0, 0, "-1", null, null, photo.status, i + 1, 0,
                        photo.caption, stampText.buildStampText(photo.stamps),
                        WatermarkUtil.getFilterName(photo.rotation));
            } catch (FileNotFoundException e) {
                // The exception is logged and the loop moves on to the next photo.
                e.printStackTrace();
            }
        }
        // When no photo was added, nothing is queued.
        if (model.getItems().size() > 0) {
            QueueTaskExecutor.getInstance().submitRequest(model, false);
        }
    }
}
