/*
 * Callback for a tapped item of an HAdapterView, receiving the list, the item view, its position
 * and its row id.
 */
package com.meltavex.photo.android.publisher.view;

import android.view.View;

/**
 * Item click callback of an {@link HAdapterView}, for callers that take the horizontal list as the parent type.
 */
public interface ItemClickListener {
	void onItemClick(HAdapterView parent, View view, int position, long id);
}
