/*
 * An immutable row of display data: every field is final and set once by the constructor.
 */
package com.meltavex.photo.android.queue;

/**
 * One row of the upload-queue list that QueueDataHelper hands to its listener: the request's
 * title, its publish time as text, its thumbnail path and the tag ids of its action button and
 * request type.
 */
public class QueueItem {
	public final String title;
	public final String timeText;
	public final String imagePath;
	public final int actionTagId;
	public final int typeTagId;
	/**
	 * message, extra and data are passed through unchanged; nothing here reads or checks them.
	 */
	public final String message;
	public final Object extra;
	public final Object data;

	public QueueItem(String title, String timeText, String imagePath, int actionTagId,
			int typeTagId, String message, Object extra, Object data) {
		this.title = title;
		this.timeText = timeText;
		this.imagePath = imagePath;
		this.actionTagId = actionTagId;
		this.typeTagId = typeTagId;
		this.message = message;
		this.extra = extra;
		this.data = data;
	}
}
