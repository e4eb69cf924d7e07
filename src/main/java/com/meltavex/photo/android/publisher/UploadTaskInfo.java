package com.meltavex.photo.android.publisher;

import com.meltavex.photo.http.wrapper.HttpRequest;

/**
 * HTTP request that also carries upload progress state.
 */
public class UploadTaskInfo extends HttpRequest
{
    private long uploadId;

    private long totalBytes;

    /**
     * Starts false; changed only through setFinished.
     */
    private boolean finished = false;

    public final long getUploadId()
    {
		return uploadId;
	}
	public final void setUploadId(long uploadId)
	{
		this.uploadId = uploadId;
	}
	/**
	 * Status codes are plain ints with no checking here.
	 */
	private int status;
	public void setStatus(int status)
	{
		this.status = status;
	}
	private String filePath;
    public final void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
    public final void setFinished(boolean finished)
    {
        this.finished = finished;
    }
    public final long getTotalBytes()
    {
		return totalBytes;
	}
	public final void setTotalBytes(long totalBytes)
	{
		this.totalBytes = totalBytes;
	}
	public final boolean isFinished()
	{
		return finished;
	}
	public int getStatus()
	{
		return status;
	}
}
