/*
 * Base class for adapter views that takes a second kind of item click listener beside the platform
 * ones. performItemClick runs the platform OnItemClickListener through super, then the
 * ItemClickListener. Subclasses call performItemClick and performItemLongClick when they detect
 * taps and long presses.
 */
package com.meltavex.photo.android.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Adapter view base of the horizontal lists. It is an {@link AdapterView}, so it takes the platform's
 * OnItemClickListener/OnItemLongClickListener, and it also takes an {@link ItemClickListener}; a click goes to both.
 */
public abstract class HAdapterView<T extends Adapter> extends AdapterView<T> {
	private ItemClickListener itemClickListener;

	public HAdapterView(Context context) {
		super(context);
	}

	public HAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overloads the platform setter: it takes an ItemClickListener and leaves any
	 * OnItemClickListener in place.
	 */
	public void setOnItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// super runs the platform listener first. A set ItemClickListener then also runs, and the
		// click counts as handled whatever super returned.
		boolean handled = super.performItemClick(view, position, id);
		if (itemClickListener != null) {
			itemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return handled;
	}

	/** Clicks the item at position, as a tap on it would. */
	public boolean clickItem(View view, int position, long id) {
		return performItemClick(view, position, id);
	}

	public long getItemIdAt(int position) {
		return getItemIdAtPosition(position);
	}

	/**
	 * Package-private so the list can report long presses. It returns false when there is no
	 * listener or the listener declines, and the caller then treats the press as not consumed.
	 */
	boolean performItemLongClick(View view, int position, long id) {
		OnItemLongClickListener listener = getOnItemLongClickListener();
		return listener != null && listener.onItemLongClick(this, view, position, id);
	}
}
