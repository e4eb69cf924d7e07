/*
 * Callback pair reporting whether a compression succeeded or failed.
 */
package com.meltavex.photo.android.gallery;

public abstract interface CompressCallback {
	public abstract void onSuccess();
	public abstract void onFailure();
}
