/*
 * Binds GalleryActivity's mediaItems to the cells of the photo grid, with a camera cell at
 * position 0 when showCamera is set. Each bind sizes the cell to activity.itemSize and sets either
 * a video's duration or a photo's selection, which is recomputed from photoInfoList. The image
 * load itself goes to activity.thumbnailLoader. The thumbnail view's id records the position last
 * bound; this lets a recycled cell drop a stale bitmap and lets the error paths blank only the
 * cells still showing the failing position.
 */
package com.meltavex.photo.android.gallery;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.img.ImageLoader2;
import com.meltavex.photo.android.img.recycling.view.RoundedImageView;
import com.meltavex.photo.android.photo.model.PhotoInfoModel;
import com.meltavex.photo.android.utils.CommonUtils;

public class GalleryPhotoAdapter extends BaseAdapter {
    final GalleryActivity activity;

    private LayoutInflater inflater;

    public GalleryPhotoAdapter(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
        this.inflater = (LayoutInflater) galleryActivity
                .getSystemService("layout_inflater");
    }

    /**
     * Maps an adapter position to a media item. The camera cell yields null, and with the camera
     * shown, position 4 reads mediaItems index 3.
     */
    public final GalleryMediaItem getItemAt(int position) {
        if (this.activity.showCamera) {
            if (position == 0) {
                return null;
            }
            position--;
        }
        return (GalleryMediaItem) this.activity.mediaItems.get(position);
    }

    @Override
    public final int getCount() {
        // One extra cell for the camera when showCamera is set.
        if (this.activity.showCamera) {
            return this.activity.mediaItems.size() + 1;
        } else {
            return this.activity.mediaItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        final GalleryItemViewHolder holder;

        if (convertView == null) {
            holder = new GalleryItemViewHolder(this.activity);
            convertView = this.inflater.inflate(R.layout.v5_7_gallery_item,
                    null);
            holder.thumbImage = ((RoundedImageView) convertView
                    .findViewById(R.id.thumbImage));
            holder.checkBox = ((ImageView) convertView
                    .findViewById(R.id.itemCheckBox));
            holder.shadowImage = ((ImageView) convertView
                    .findViewById(R.id.shadowImage));
            holder.cameraButton = ((ImageView) convertView
                    .findViewById(R.id.gallery_camera_btn));
            holder.videoBottomMask = ((RelativeLayout) convertView
                    .findViewById(R.id.thumb_image_video_bottom_mask));
            holder.videoMask = ((ImageView) convertView
                    .findViewById(R.id.thumb_image_video_mask));
            holder.durationText = ((TextView) convertView
                    .findViewById(R.id.thumb_image_video_duration));
            convertView.setTag(holder);
        } else {
            holder = (GalleryItemViewHolder) convertView.getTag();
            // A recycled cell last bound to another position has its bitmap cleared, so the old
            // image does not show while the new one loads.
            if (holder.thumbImage.getId() != position) {
                CommonUtils.appendPublishLog("getview   getId()="
                        + holder.thumbImage.getId() + ", position=" + position);
                holder.thumbImage.setImageBitmap(null);
            }
        }

        // Checkboxes show only in multi-select mode.
        if (!this.activity.isSinglePhoto) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Hidden at the start of every bind so that a recycled video cell does not carry the mask
        // into a photo cell; the loader is given this view.
        holder.videoBottomMask.setVisibility(View.GONE);
        AbsListView.LayoutParams p = (AbsListView.LayoutParams) convertView
                .getLayoutParams();
        // Forces square cells of activity.itemSize. The cell's params can be null when it was
        // inflated without a parent, and then only the thumbnail is sized.
        if (p != null) {
            p.width = this.activity.itemSize;
            p.height = this.activity.itemSize;
            convertView.setLayoutParams(p);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.thumbImage
                .getLayoutParams();
        params.width = this.activity.itemSize;
        params.height = this.activity.itemSize;
        holder.thumbImage.setLayoutParams(params);
        holder.cameraButton.setImageResource(R.drawable.gallery_icon_picture);

        // The camera cell returns early with its button visible; no checkbox listener is attached
        // and no ids are set.
        if (this.activity.showCamera && position == 0) {
            if (position == 0) {
                holder.cameraButton.setVisibility(View.VISIBLE);
                return convertView;
            } else {
                holder.cameraButton.setVisibility(View.GONE);
            }
        } else {
            holder.cameraButton.setVisibility(View.GONE);
        }

        // The listener captures this bind's position and converts it to a media index, subtracting
        // 1 for the camera cell.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Wyy_Publisher", "checkbox onclick");
                int realPos = position;
                if (activity.showCamera) {
                    realPos -= 1;
                }
                activity.handleItemClick(holder, realPos);
            }
        });
        // The ids are set only after the camera check, so later binds compare against the last
        // real media position.
        holder.checkBox.setId(position);
        holder.thumbImage.setId(position);
        final GalleryMediaItem item = getItemAt(position);
        Log.d("gallery_getview", position + " " + item.isVideo() + " "
                + item.getDateTaken());
        if (item.isVideo()) {
            // When formatDuration returns null, the text view keeps whatever text it already
            // holds.
            if (activity
                    .formatDuration(((VideoItem) item).getTimestamp()) != null) {
                holder.durationText.setText(activity.formatDuration(
                        ((VideoItem) item).getTimestamp()));
            }

            // Videos with no thumbnail path, or whose load throws, show the default video image
            // with the mask hidden. Running out of memory instead shows a toast and finishes the
            // activity.
            if (item.getThumbPath() != null && !item.getThumbPath().isEmpty()) {
                try {
                    activity.thumbnailLoader.load(item, holder.thumbImage,
                            holder.videoBottomMask, false);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    CommonUtils.logThrowable(e);
                    CommonUtils.showToast(
                            activity.getString(R.string.publisher_read_failed_upload),
                            false);
                    activity.finish();
                } catch (Exception e) {
                    holder.videoBottomMask.setVisibility(View.GONE);
                    holder.thumbImage
                            .setImageResource(R.drawable.chat_video_default_image);
                    e.printStackTrace();
                    CommonUtils.logThrowable(e);
                }
            } else {
                holder.videoBottomMask.setVisibility(View.GONE);
                holder.thumbImage
                        .setImageResource(R.drawable.chat_video_default_image);
            }

            // A video's checkbox and shadow follow the item's own selected flag.
            if (item.isSelected()) {
                holder.checkBox
                        .setImageResource(R.drawable.publisher_checkbox_select);
                if (holder.shadowImage.getVisibility() == View.GONE) {
                    holder.shadowImage.setVisibility(View.VISIBLE);
                }
            } else {
                holder.checkBox
                        .setImageResource(R.drawable.publisher_checkbox_default_select);
                if (holder.shadowImage.getVisibility() == View.VISIBLE) {
                    holder.shadowImage.setVisibility(View.GONE);
                }
            }

        } else {
            // A photo with media id -1 is looked up through ImageCompressor by its thumbnail path.
            // If that still gives -1, the cell is blanked (only when it still shows this position)
            // and returned with no image load. A found id is stored on the item, and the adapter
            // is asked to rebind.
            if (item.getMediaId() == -1) {
                int id = ImageCompressor.getMediaIdForPath(activity,
                        item.getThumbPath());
                if (id == -1) {
                    if (holder.thumbImage.getId() == position) {
                        holder.checkBox.setId(-1);
                        holder.thumbImage.setImageBitmap(null);
                        CommonUtils.appendPublishLog("getview   item.getId() == -1, path is "
                                + item.getThumbPath());
                    }
                    return convertView;
                } else {
                    item.setMediaId(id);
                    activity.photoAdapter.notifyDataSetChanged();
                }
            }
            // Selection is derived from activity.photoInfoList by media id on each bind, so the
            // item's selected flag is overwritten here.
            int imageIndex = ImageLoader2.findIndex(
                    String.valueOf(item.getMediaId()), activity.photoInfoList);
            if (imageIndex >= 0) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            // In single-photo mode the selected cell's position is recorded as
            // activity.selectedIndex; in multi-select mode the matching PhotoInfoModel takes the
            // item's file path as its description.
            if (imageIndex >= 0) {
                holder.checkBox
                        .setImageResource(R.drawable.publisher_checkbox_select);
                if (holder.shadowImage.getVisibility() == View.GONE) {
                    holder.shadowImage.setVisibility(View.VISIBLE);
                }

                if (activity.isSinglePhoto) {
                    activity.selectedIndex = position;
                } else {
                    if (imageIndex >= 0) {
                        PhotoInfoModel imageItem = (PhotoInfoModel) activity.photoInfoList
                                .get(imageIndex);
                        imageItem.description = item.getFilePath();
                    }
                }
            } else {
                holder.checkBox
                        .setImageResource(R.drawable.publisher_checkbox_default_select);
                if (holder.shadowImage.getVisibility() == View.VISIBLE) {
                    holder.shadowImage.setVisibility(View.GONE);
                }
            }
            // Selected photos load with false as the last argument and all others with true; the
            // matched PhotoInfoModel's description is set again before loading.
            try {
                if (imageIndex >= 0) {
                    PhotoInfoModel imageItem = (PhotoInfoModel) activity.photoInfoList
                            .get(imageIndex);
                    imageItem.description = item.getFilePath();
                    activity.thumbnailLoader.load(item, holder.thumbImage,
                            holder.videoBottomMask, false);
                } else {
                    activity.thumbnailLoader.load(item, holder.thumbImage,
                            holder.videoBottomMask, true);
                }
            } catch (OutOfMemoryError e) {
                // Running out of memory while loading ends the gallery after a toast. Other
                // failures blank the cell and set its checkbox id to -1, but only when the cell is
                // still bound to this position.
                e.printStackTrace();
                CommonUtils.logThrowable(e);
                CommonUtils.showToast(
                        activity.getString(R.string.publisher_read_failed_upload),
                        false);
                activity.finish();
            } catch (Exception e2) {
                e2.printStackTrace();
                CommonUtils.logThrowable(e2);
                if (holder.thumbImage.getId() == position) {
                    holder.checkBox.setId(-1);
                    holder.thumbImage.setImageBitmap(null);
                    CommonUtils.appendPublishLog("refresh view reason: return from publisher1 and exception, item.getId() == -1, path is "
                            + item.getThumbPath());
                }
                Log.d("Gallery",
                        "refresh view reason: return from publisher1 and exception");
            }
        }

        return convertView;
    }
}
