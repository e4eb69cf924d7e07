/*
 * Handles taps on cells of GalleryActivity's media grid. When showCamera is set, cell 0 opens
 * CameraActivity and every later cell maps to the media item one index lower. Photos and videos
 * cannot be picked together; the activity's videoMode flag and its three video lists track the
 * single chosen video. In single-photo mode with nothing picked, a photo tap returns that photo at
 * once; other photo taps go to activity.handleItemClick.
 */
package com.meltavex.photo.android.gallery;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.meltavex.photo.android.base.ActivityNavigator;
import com.meltavex.photo.android.base.TransitionType;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.publisher.camera.CameraActivity;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.ArrayList;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryActivity activity;

    GalleryItemClickListener(GalleryActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (this.activity.showCamera) {
            if (position == 0) {

                // The camera cell passes the activity's extras bundle on, with show_video true in
                // mode 1, false in mode 2 and left unchanged in other modes. The result comes back
                // under activity.requestCode.
                Intent intent = new Intent(this.activity, CameraActivity.class);
                this.activity.extrasBundle.putBoolean("show_thumb", false);

                if (this.activity.filterMode == 2) {
                    this.activity.extrasBundle.putBoolean("show_video", false);

                }
                if (this.activity.filterMode == 1) {
                    this.activity.extrasBundle.putBoolean("show_video", true);
                }
                this.activity.extrasBundle.putBoolean("form_h5",
                        this.activity.formH5);
                intent.putExtras(this.activity.extrasBundle);
                this.activity.startActivityForResult(intent,
                        this.activity.requestCode);

                ActivityNavigator.applyTransition(this.activity, true,
                        TransitionType.PUBLISHER_SHOW);
                return;
            }
            // Shifts past the camera cell so that position indexes mediaItems; for example, cell 3
            // reads item 2.
            position--;
        }
        GalleryMediaItem item = (GalleryMediaItem) this.activity.mediaItems.get(position);
        // In videoMode a video is already chosen. Tapping an unselected video is refused with a
        // toast. Tapping the selected video clears all three video lists and leaves videoMode. Any
        // photo tap is refused.
        if (this.activity.videoMode) {
            if (item.isVideo()) {
                if (!item.isSelected()) {
                    CommonUtils.showToast("一次只能发布一条视频", false);
                    return;
                }
                String id1 = String.valueOf(item.getMediaId());
                item.setSelected(false);
                this.activity.videoMode = false;
                this.activity.selectedVideoPaths.clear();
                this.activity.selectedVideoIds.clear();
                this.activity.selectedVideos.clear();
                if (this.activity.photoAdapter != null) {
                    this.activity.photoAdapter.notifyDataSetChanged();
                }
                // The count is read after the lists are cleared, so it drops to 0.
                this.activity
                        .updateUploadCount(this.activity.selectedVideos.size());
            } else {
                CommonUtils.showToast("照片和视频不能同时发布", false);
            }
        } else if (item.isVideo()) {
            // A video cannot join photos already in photoInfoList. Otherwise the three video lists
            // are reset to hold only this video, and videoMode turns on.
            if (this.activity.photoInfoList.size() > 0) {
                CommonUtils.showToast("照片和视频不能同时发布", false);
                return;
            }
            String id1 = String.valueOf(item.getMediaId());
            this.activity.selectedVideoIds.clear();
            this.activity.selectedVideoPaths.clear();
            this.activity.selectedVideos.clear();
            this.activity.selectedVideoIds.add(id1);
            this.activity.selectedVideoPaths.add(item.getThumbPath());
            this.activity.selectedVideos.add((VideoItem) item);
            item.setSelected(true);
            this.activity.videoMode = true;
            if (this.activity.photoAdapter != null) {
                this.activity.photoAdapter.notifyDataSetChanged();
            }
            this.activity
                    .updateUploadCount(this.activity.selectedVideos.size());
        } else if (this.activity.photoInfoList.size() == 0
                && this.activity.isSinglePhoto) {
            ArrayList selectedItems = new ArrayList();
            GalleryMediaItem galleryItem = (GalleryMediaItem) this.activity.mediaItems
                    .get(position);

            String mediaId = String.valueOf(galleryItem.getMediaId());
            PhotoInfoModel selectedItem = new PhotoInfoModel(mediaId,
                    galleryItem.getThumbPath());
            selectedItem.description = galleryItem.getFilePath();
            // Decodes only the bounds of the thumbnail file, which fills in width and height
            // without loading its pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory
                    .decodeFile(galleryItem.getThumbPath(), options);
            selectedItem.width = options.outWidth;
            selectedItem.height = options.outHeight;
            selectedItems.add(selectedItem);
            // submitting is set before finishWithResult returns the one-item list.
            this.activity.submitting.set(true);
            this.activity.finishWithResult(selectedItems);
            if (this.activity.requestCode == 10015) {
                if (!CommonUtils.loadDefaultAccount(this.activity.context)) {
                }
            }
        } else {
            // Multi-select photo taps go to the activity with the cell's view holder and the
            // shifted media index.
            GalleryItemViewHolder holder = (GalleryItemViewHolder) view
                    .getTag();
            this.activity.handleItemClick(holder, position);
        }
    }
}
