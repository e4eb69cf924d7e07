/*
 * Subclass of HListView that adds no behaviour and passes both constructors, plain and
 * XML-inflated, straight to the parent.
 */
package com.meltavex.photo.android.publisher.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal list under the name the left-out PhotoEditActivity$N copies use.
 */
public class HListView2 extends HListView {
	public HListView2(Context context) {
		super(context);
	}

	public HListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
