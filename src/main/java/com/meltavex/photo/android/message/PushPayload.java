/*
 * Data for one notification; title, body and ticker start as the same text.
 */
package com.meltavex.photo.android.message;

public class PushPayload {
	public String title = "小贴相机";
	public String body = "小贴相机";
	public String url;
	public String ticker = "小贴相机";
	public ActionType action;
	public long groupId;//贴纸组ID
}
