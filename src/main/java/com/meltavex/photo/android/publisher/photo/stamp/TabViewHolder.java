/*
 * Caches a tab row's container and label, kept as the row's tag by StampTabAdapter.
 */
package com.meltavex.photo.android.publisher.photo.stamp;

import android.widget.LinearLayout;
import android.widget.TextView;

class TabViewHolder {
	LinearLayout container;
	TextView nameView;
}
