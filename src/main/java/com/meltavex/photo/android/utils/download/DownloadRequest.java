/*
 * Serializable; url and savePath default to empty strings, and DownloadQueue identifies tasks by
 * savePath.
 */
package com.meltavex.photo.android.utils.download;

import java.io.Serializable;

public class DownloadRequest implements Serializable {

	public String url="";
	public String savePath="";
}
