/*
 * Caches the child views of one grid cell for GalleryPhotoAdapter, which resets the thumbnail and
 * checkbox ids on each bind to the position they show.
 */
package com.meltavex.photo.android.gallery;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.photo.android.img.recycling.view.RoundedImageView;

class GalleryItemViewHolder {
    final GalleryActivity activity;
    ImageView checkBox;
    ImageView shadowImage;
    ImageView cameraButton;
    RoundedImageView thumbImage;

    ImageView videoMask;
	RelativeLayout videoBottomMask;
	TextView durationText;

    GalleryItemViewHolder(GalleryActivity activity) {
        this.activity = activity;
    }
  
}
