/*
 * Reports a checked state change at a position, or a reset.
 */
package com.meltavex.photo.android.publisher.photo;

public interface ItemCallback {

	public abstract void onItemChecked(int position,
			boolean isChecked);

	public abstract void onReset();
}
