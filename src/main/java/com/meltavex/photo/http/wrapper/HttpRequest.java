/*
 * Holds one request's parameters, URL, listener and numeric request type, and turns the parameters
 * into the bytes that are sent. getCookie builds a URL-encoded "key=value&" string and then
 * appends a "sig" from PhotoApi.signStrings over the pairs, with each value cut to 50 characters,
 * using signKey. For types 6 and 7 the string is the raw message_body instead. getBody sends the
 * "data" bytes for types 2 and 8 and the UTF-8 form of getCookie otherwise, while toString repeats
 * getCookie without URL encoding.
 */
package com.meltavex.photo.http.wrapper;

import com.meltavex.photo.json.JsonObject;
import com.meltavex.photo.net.PhotoApi;
import com.meltavex.photo.net.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public class HttpRequest implements com.meltavex.photo.net.HttpRequest {
	private JsonObject params = null;
	private String url = null;
	private com.meltavex.http.HttpRequest call;
	private Object tag;
	private int method = 0;
	private int mode = 1;
	private long time;
	/**
	 * Falls back to an empty key when PhotoApi.signKey is null, so no signature is added until
	 * setTag supplies one.
	 */
	private String signKey = PhotoApi.signKey == null ? "" : PhotoApi.signKey;
	private ResponseListener handler = null;

	/**
	 * 设置对应请求的对象
	 * 
	 * @param call
	 */
	@Override
	public final void setCall(com.meltavex.http.HttpRequest call) {
		this.call = call;
	}

	@Override
	public void setListener(ResponseListener handler) {
		this.handler = handler;
	}

	/**
	 * 设置请求参数
	 * 
	 * @param params
	 */
	@Override
	public void setResult(JsonObject params) {
		this.params = params;
	}

	/**
	 * set the request type 设置请求方式
	 * 
	 * @param method
	 */
	@Override
	public void setRetry(int method) {
		// Stores the request type that getCookie, getBody and toString branch on.
		this.method = method;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 设置请求URL
	 * 
	 * @param url
	 */
	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 设置签名密钥
	 * 
	 * @param tag
	 */
	@Override
	public void setTag(String tag) {
		// Replaces the signing key; the tag field returned by getTag is left untouched.
		this.signKey = tag;
	}

	// 参数 gz 的值为 compression 时返回 true
	@Override
	public boolean isCancelled() {
		// Null params or a missing "gz" key both give false.
		if (params != null) {
			String gz = params.getString("gz");
			if (gz != null && gz.equals("compression")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取请求方式
	 * 
	 * @return
	 */
	@Override
	public int getType() {
		return method;
	}

	/**
	 * 获取请求回调
	 * 
	 * @return
	 */
	@Override
	public ResponseListener getListener() {
		return handler;
	}

	/**
	 * 获取请求的URL
	 * 
	 * @return
	 */
	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * 获取请求数据
	 * 
	 * @return
	 */
	@Override
	public JsonObject getData() {
		return params;
	}

	// 拼接URL编码后的参数串，并附加签名
	@Override
	public String getCookie() {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Types 6 and 7 send message_body verbatim, with no encoding and no signature.
		if (method == 6
				|| method == 7) {
			sb.append(params.getString("message_body"));
		} else {
			String[] paramArray = params.getKeys();
			if (paramArray == null || paramArray.length == 0) {
				return "";
			}
			Vector<String> newParam = new Vector<String>();
			for (String key : paramArray) {
				String value = params.get(key).toString();
				// Each pair ends with '&', so for keys a=1 and b="x y" the string becomes
				// "a=1&b=x+y&" and the signature, if any, follows the last '&'.
				sb.append(key).append('=').append(URLEncoder.encode(value));
				sb.append('&');

				// Only the signed copy is truncated: a 120-character value is sent in full, but
				// just its first 50 characters go into the signature.
				if (value.length() > 50) {
					value = value.substring(0, 50);
				}
				newParam.add(key + "=" + value);
			}
			String[] newArray = new String[newParam.size()];
			newParam.copyInto(newArray);
			// The signature is appended only for a non-empty key; otherwise the result keeps its
			// trailing '&'.
			if (signKey != null && signKey.length() != 0) {
				sb.append("sig=").append(
						PhotoApi.signStrings(newArray, signKey));
			}
		}
		return sb.toString();
	}

	@Override
	public String getMethod() {
		String methodName = params.getString("method");
		return methodName;
	}

	/**
	 * 获取Tag
	 * 
	 * @return
	 */
	@Override
	public Object getTag() {
		return this.tag;
	}

	@Override
	public byte[] getBody() {
		byte[] b = null;
		if (params != null) {
			// With null params nothing is built and null is returned.
			if (2 == this.getType()
					|| 8 == this.getType()) {
				b = params.getBytes("data");
			} else {
				try {
					String result = getCookie();
					b = result.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					// If encoding fails, b stays null and that null is returned.
					e.printStackTrace();
				}
			}
		}
		return b;
	}

	/**
	 * 转换成字符串
	 * 
	 * @return
	 */
	public String toString() {
		if (params == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Unlike getCookie, the values here are not URL-encoded, but the signature is computed
		// over the same truncated pairs, so it matches the one that is sent.
		if (method == 6
				|| method == 7) {
			sb.append(params.getString("message_body"));
		} else {
			String[] paramArray = params.getKeys();
			if (paramArray == null || paramArray.length == 0) {
				return "";
			}
			Vector<String> newParam = new Vector<String>();
			for (String key : paramArray) {
				String value = params.get(key).toString();
				sb.append(key).append('=').append(value).append('&');

				if (value.length() > 50) {
					value = value.substring(0, 50);
				}
				newParam.add(key + "=" + value);
			}
			String[] newArray = new String[newParam.size()];
			newParam.copyInto(newArray);
			if (signKey.length() != 0) {
				sb.append("sig=").append(
						PhotoApi.signStrings(newArray, signKey));
			}
		}
		return sb.toString();
	}

	public long getTime() {
		return this.time;
	}

	public int getMode() {
		return this.mode;
	}
}
