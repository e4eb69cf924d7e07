/*
 * Runs file downloads on a fixed pool of three threads. It refuses a second request for the same
 * savePath while a FileDownloadTask for that path is still listed. Tasks remove themselves from
 * the shared synchronized list when they finish or fail, which frees the path for a new request.
 */
package com.meltavex.photo.android.utils.download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

	private final int maxConcurrent=3;
	private static DownloadQueue instance=null;
	private ExecutorService executor=null;
	public List tasks=null;



	public static DownloadQueue getInstance(){
		if(instance==null){
			instance=new DownloadQueue();
		}
		return instance;
	}

	private DownloadQueue(){
		executor=Executors.newFixedThreadPool(maxConcurrent);
		tasks=Collections.synchronizedList(new ArrayList());
	}
	public void removeTask(FileDownloadTask task){
		tasks.remove(task);
	}

	/**
	 * Throws NullPointerException for a null request or savePath. Matching is by exact savePath
	 * string.
	 */
	public boolean containsTask(DownloadRequest request){
		if(request==null || request.savePath==null)
			throw new NullPointerException();
		for(FileDownloadTask task:(List<FileDownloadTask>)tasks){
			if(task.request.savePath.equals(request.savePath)){
				return true;
			}
		}
		return false;

	}

	public boolean enqueue(DownloadRequest request,DownloadListener listener,boolean allowOverwrite){
		if(request==null || request.savePath==null)
			throw new NullPointerException("Input parameter should not be null");
		if(containsTask(request)) 
			return false;
		FileDownloadTask task=new FileDownloadTask(request, listener,allowOverwrite);
		tasks.add(task);
		executor.execute(task);
		// listener must be non-null here, although the task itself checks for a null listener.
		listener.onAdded(request);

		return true;
	}


}
