/*
 * Caches one album row's name, count and thumbnail views; the holder is stored as the row's tag.
 */
package com.meltavex.photo.android.gallery;

import android.widget.TextView;

import com.meltavex.photo.android.img.recycling.view.RoundedImageView;

class AlbumFolderViewHolder {
    TextView albumNameText;
    TextView photoCountText;
    RoundedImageView thumbImage;
}
