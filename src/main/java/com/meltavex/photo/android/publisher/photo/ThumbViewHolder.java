/*
 * Holds the child views of one thumbnail cell, looked up once on inflation and kept in the view's
 * tag, together with the adapter that created it.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.View;
import android.widget.ImageView;

import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;

class ThumbViewHolder {

    final PhotoEditThumbAdapter owner;

    AutoAttachRecyclingImageView image;

    ImageView addView;

    ImageView promptView;

    ImageView deleteView;

    View selectedView;

    ThumbViewHolder(PhotoEditThumbAdapter adapter) {
        this.owner = adapter;
    }
}
