/*
 * Callback interface that receives one page of loaded gallery items along with its page number.
 */
package com.meltavex.photo.android.gallery;

import java.util.ArrayList;

public interface LoadCallback {

	/**
	 * 加载完成后回调
	 */
	public void onPhotosLoaded(ArrayList items, int page);

}
