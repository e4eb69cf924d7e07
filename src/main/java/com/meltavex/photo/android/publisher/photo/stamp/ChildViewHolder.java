/*
 * Holds the one image view of a StampChildAdapter row, which reaches it later through the row's
 * tag.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;

class ChildViewHolder {
    final StampChildAdapter owner;
    AutoAttachRecyclingImageView imageView;

    ChildViewHolder(StampChildAdapter owner) {
        this.owner = owner;
    }
}
