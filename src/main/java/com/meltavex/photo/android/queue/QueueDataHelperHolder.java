/*
 * Holds the single QueueDataHelper, created when this class first loads.
 */
package com.meltavex.photo.android.queue;

class QueueDataHelperHolder {
	public static QueueDataHelper instance = new QueueDataHelper();
}
