/*
 * Holder kept in a row view's tag, holding its photo wall view and owning adapter.
 */
package com.meltavex.photo.android.profile;

class PhotoWallHolder {

	
	ProfilePhotoWallView photoWall;

    final PhotoWallAdapter adapter;

    PhotoWallHolder(PhotoWallAdapter adapter) {
        this.adapter = adapter;
    }
}
