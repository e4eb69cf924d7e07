/*
 * Caches a list row's label TextView as the row's tag.
 */
package com.meltavex.photo.android.ui;

import android.widget.TextView;

class ListItemHolder {
    final DialogListAdapter adapter;
    TextView label;

    ListItemHolder(DialogListAdapter adapter) {
        this.adapter = adapter;
    }
}
