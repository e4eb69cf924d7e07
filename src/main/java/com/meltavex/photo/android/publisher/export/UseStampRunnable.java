/*
 * Posted by UseStampClickListener for a downloaded stamp; it passes that stamp to onStampUpdated
 * when the listener is non-null.
 */
package com.meltavex.photo.android.publisher.export;

class UseStampRunnable implements Runnable{
	final UseStampClickListener clickListener;

	UseStampRunnable(UseStampClickListener clickListener2) {
		clickListener = clickListener2;
	}

	public void run() {
		if (clickListener.stampListener != null) {
			clickListener.stampListener.onStampUpdated(clickListener.stamp);
		}
	}
}
