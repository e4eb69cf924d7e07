/*
 * Caches the image, label and background views of one filter row, kept in the row's tag.
 */
package com.meltavex.photo.android.publisher.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FilterViewHolder {

    ImageView image;

    TextView label;

    View background;
}
