/*
 * Upload task state carried on an HttpRequest: id, byte total, status, priority, paths and a
 * finished flag. Several setters store values in inherited request fields rather than their own.
 * The upload URL becomes the request URL, the sign key becomes its tag, and the upload type
 * becomes its retry value.
 */
package com.meltavex.photo.android.publisher;

import com.meltavex.photo.android.queue.FakeFeedMatcher;
import com.meltavex.photo.http.wrapper.HttpRequest;
import com.meltavex.photo.net.PhotoApi;

public class UploadTaskInfo extends HttpRequest
{
    private long uploadId;

    private long totalBytes;

    /**
     * A task stays unfinished until setFinished(true).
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
    public final String getFilePath()
    {
        return filePath;
    }
    /** The queue's request type (24 a photo publish); the body's kind stays the one setUploadType gave. */
    private int type;
    public void setType(int type)
    {
        this.type = type;
    }
    private int priority;
    public int getPriority()
    {
        return priority;
    }
    public void setPriority(int priority)
    {
        this.priority = priority;
    }
    private String imageUrl;
    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }
    /**
     * Returns whatever setImageUrl stored.
     */
    public String getImagePath()
    {
        return imageUrl;
    }
    private FakeFeedMatcher event;
    public void setEvent(FakeFeedMatcher event)
    {
        this.event = event;
    }
    /** The session the task is sent under. */
    public String getCurrentSession()
    {
        return PhotoApi.sessionKey;
    }
    public final void setUploadUrl(String url)
    {
        setUrl(url);
    }
    public final void setSignKey(String signKey)
    {
        // The sign key is stored only as the inherited request tag, and no field here holds it.
        setTag(signKey);
    }
    /** The body's kind: 2 sends the "data" bytes as they are. */
    public final void setUploadType(int uploadType)
    {
        // Stored as the inherited retry value, and no field here keeps it.
        setRetry(uploadType);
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
