/*
 * Gallery media item that also carries a size and a timestamp, stored as plain longs through
 * matching setters and getters.
 */
package com.meltavex.photo.android.gallery;

public class VideoItem extends GalleryMediaItem {

	private long size;
	private long timestamp;

	public void setSize(long size) {
		this.size = size;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getSize() {
		return size;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
