/*
 * Observer notified as a PublishTask is queued, started, finished, failed or removed.
 */
package com.meltavex.photo.android.queue;

public interface QueueListener {
	
	
	public void onQueued(PublishTask req);
	  
	public void onStarted(PublishTask req);
	  
	public void onFinished(PublishTask req); 
	  
	public void onFailed(PublishTask req);
	  
	public void onRemoved(PublishTask req);
}
