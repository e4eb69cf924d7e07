/*
 * One parsed discovery entry; the thumbnails are set only for type 0 entries.
 */
package com.meltavex.photo.android.discover;

public class DiscoverItem {
	public String picUrl;
	public String jumpUrl;
	public int type;
	public int groupId;
	
	public String firstThumbUrl;
	public String secondThumbUrl;
}
