/*
 * Interface only. HttpProviderWrapper reads getUrl, getType, getBody, isCancelled and getListener
 * from it, choosing multipart for types 2 and 8, and hands back the transport call through setCall
 * before enqueuing it.
 */
package com.meltavex.photo.net;

import com.meltavex.photo.json.JsonObject;

/**
 * A request to the photo API: its url, its parameters (the body is built from them), the sign key,
 * the body's type (0 a signed form, 2 and 8 the raw "data" bytes, 6 and 7 the message body) and the
 * listener that gets the reply.
 */
public interface HttpRequest {

	void setCall(com.meltavex.http.HttpRequest call);

	void setListener(ResponseListener listener);

	void setResult(JsonObject params);

	void setRetry(int type);

	void setUrl(String url);

	void setTag(String signKey);

	/** True when the parameters ask for a compressed reply (gz=compression). */
	boolean isCancelled();

	int getType();

	ResponseListener getListener();

	String getUrl();

	JsonObject getData();

	String getCookie();

	String getMethod();

	Object getTag();

	byte[] getBody();
}
