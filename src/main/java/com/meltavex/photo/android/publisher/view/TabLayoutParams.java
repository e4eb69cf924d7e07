/*
 * A LinearLayout.LayoutParams with only the width-and-height constructor and nothing of its own
 * added.
 */
package com.meltavex.photo.android.publisher.view;

import android.widget.LinearLayout;

/**
 * Layout params of a tab of the stamp library's HListView indicator (the tab item's root view).
 */
public class TabLayoutParams extends LinearLayout.LayoutParams {
	public TabLayoutParams(int width, int height) {
		super(width, height);
	}
}
