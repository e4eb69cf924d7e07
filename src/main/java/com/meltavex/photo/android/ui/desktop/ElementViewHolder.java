/*
 * Caches the child views of one desktop grid cell, so DesktopElementAdapter looks them up only
 * when it first inflates the cell.
 */
package com.meltavex.photo.android.ui.desktop;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.photo.android.img.recycling.view.RoundedImageView;

class ElementViewHolder {
    RoundedImageView icon;
    ImageView rightDownBg;
    RoundedImageView rightDownPic;
    TextView nameText;
    ImageView newIcon;
}
