/*
 * Notifies a listener which position was selected.
 */
package com.meltavex.photo.android.publisher.photo;

public interface IndexCallback {

	void onPositionSelected(int Position);

}
