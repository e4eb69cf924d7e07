/*
 * Extends the upload task with a photo's file paths and its rating, title, description and count
 * fields, each read or written through plain accessors.
 */
package com.meltavex.photo.android.publisher;

public class PhotoUploadInfo extends UploadTaskInfo
{
	/**
	 * The four path and name strings start as empty strings rather than null.
	 */
	public String displayName = "";
	
	public String thumbPath = "";
	
	public String resultPath = "";
	
	public String sourcePath = "";
	
    /**
     * 评级
     */
    private int rating;

    /**
     * 标题
     */
    private String title;

    /**
     * 照片描述
     */
    private String description;

    private String tag2;

    private String url2;
    
    private int likeCount;
    
    private int commentCount;
    
    private int shareCount;
    

	/**
	 * Setters and getters marked final cannot be overridden by subclasses, unlike the count
	 * accessors.
	 */
	public final void setRating(int rating)
	{
		this.rating = rating;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public void setLikeCount(int likeCount)
	{
		this.likeCount = likeCount;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public void setCommentCount(int commentCount)
	{
		this.commentCount = commentCount;
	}

    public void setTag2(String tag2)
    {
        this.tag2 = tag2;
    }

	public final String getTitle()
	{
		return title;
	}
	 public final void setUrl2(String url2)
	    {
	        this.url2 = url2;
	    }

    public final String getDescription()
    {
        return description;
    }

    public final String getUrl2()
    {
        return url2;
    }

	public final int getRating()
	{
		return rating;
	}

	public int getLikeCount()
	{
		return likeCount;
	}

	public int getCommentCount()
	{
		return commentCount;
	}

	public int getShareCount()
	{
		return shareCount;
	}
}
