/*
 * Caches the views of one StampAdapter2 row. Which fields get set depends on the row's view type,
 * and the rest stay null.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.view.View;
import android.widget.ImageView;

import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;

class StampViewHolder {
    final StampAdapter2 owner;
    AutoAttachRecyclingImageView imageView;
    ImageView iconView;
    View coverView;

    StampViewHolder(StampAdapter2 owner) {
        this.owner = owner;
    }
}
