/*
 * Downloads one DownloadRequest into savePath plus ".tmp". On success it copies the result to
 * savePath and deletes the temporary file, e.g. "/sdcard/a.jpg" is first written as
 * "/sdcard/a.jpg.tmp". Every outcome is reported to the listener, if one is set, and removes the
 * task from DownloadQueue so the path can be requested again.
 */
package com.meltavex.photo.android.utils.download;

import com.meltavex.http.CancelChecker;
import com.meltavex.http.FileResponseHandler;
import com.meltavex.http2.FileDownloader;
import com.meltavex.photo.android.utils.CommonUtils;

import java.io.File;

public class FileDownloadTask implements Runnable{
	public DownloadRequest request;
	DownloadListener listener;
	public int progress;
	private boolean overwrite;
	/**
	 * Returned by the CancelChecker's keepRunning(). Set it false to report that the download is
	 * no longer wanted.
	 */
	public boolean keepRunning=true;
	private FileResponseHandler httpCallback;
	private CancelChecker cancelChecker;
	/**
	 * Inside the anonymous handler "this" means the handler, so self is what removeTask receives.
	 */
	FileDownloadTask self=this;

	public FileDownloadTask(DownloadRequest rq,DownloadListener listener,boolean allowOverwrite){
		request=rq;
		this.listener=listener;
		this.overwrite=allowOverwrite;
		initCallbacks();
	}

	private void initCallbacks(){
		httpCallback=new FileResponseHandler<File>(){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(File file) {
				// 先下载到临时文件，完成后再复制到目标路径
				CommonUtils.copyFile(request.savePath+".tmp", request.savePath, true);
				CommonUtils.deleteRecursively(new File(request.savePath+".tmp"));
				// A null file skips onFinished, but the copy and delete above have already run.
				if(file==null){
					DownloadQueue.getInstance().removeTask(self);
					return ;
				}
				if(listener!=null){
					listener.onFinished(request);
				}
				DownloadQueue.getInstance().removeTask(self);
			}

			@Override
			public void onFailure(Throwable error, File file) {
				super.onFailure(error, file);
				if(listener!=null){
					listener.onError(request);
				}
				DownloadQueue.getInstance().removeTask(self);
			}

			@Override
			public void onDownloadProgress(int index, int total) {
				progress=index;
				if(listener!=null){
					listener.onProgress(request,index, total);
				}
			}

			

		};
		cancelChecker=new CancelChecker(){
			@Override
			public boolean keepRunning() {
				return keepRunning;
			}
		};
	}
	@Override
	public void run() {
		FileDownloader.downloadFileAuto(request.url, request.savePath+".tmp",httpCallback, cancelChecker, true);
	}
}
