/*
 * Holds the thumbnail and lock icon of one stamp grid cell, kept as the cell's tag.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.widget.ImageView;

import com.meltavex.photo.android.img.recycling.view.AutoAttachRecyclingImageView;

public class StampThemeViewHolder {
    public StampThemeViewHolder() {
    }

    AutoAttachRecyclingImageView image;
    ImageView                    lockIcon;
}
