/*
 * Holds everything needed to send one HTTP call and is configured through chained setters that
 * return this. setParams and setResponseHandler also wire the request into its params, as progress
 * listener, and into its handler, via setRequest. Those links exist only when the objects are set
 * through these methods. enqueue hands the finished request to the shared HttpManager.
 */
package com.meltavex.http;

import android.content.Context;

import com.meltavex.http2.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class HttpRequest {
	/** http method: get, post, put 等 */
	private HttpMethod method = HttpMethod.Get;
	/** 请求的优先级 */
	private Priority priority = Priority.Normal;
	/**  请求的url */
	private String url;
	/**  post 请求的 Content-Type */
	private String contentType;
	/**  请求参数 */
	private RequestParams params;
	 /** 回调对象，响应结果 */
	private ProgressCallback responseHandler;
	/** 上下文 */
	private Context context;
	/**
	 * Stays null unless setCancelChecker is called.
	 */
	private CancelChecker cancelChecker = null;
	/** 用Future 维持一个请求的引用*/
	private Future future = null;
	/** 请求的entity */
	private HttpEntity entity = null;
	/** 标识的tag 信息 */
	private Object tag = null;
	/** 异步标志 */
	private boolean async = false;
	/** http header */
	private List<Header> headers;

	public HttpRequest(HttpMethod m, String url) {
		method = m;
		this.url = url;
	}
	
	
	/** 设置下载文件的path */
	public HttpRequest setSavePath(String filePath) {
		// Creates params if needed, so a download path can be set without the caller supplying a
		// RequestParams.
		ensureParams().setDownloadFilePath(filePath);
		return this;
	}
	
	public HttpRequest addHeader(String field, String value) {
		
		// The list is created on first use, and headers are appended, so adding the same field
		// twice yields two headers.
		if (headers == null) {
			headers = new ArrayList<Header>();
		}
		
		headers.add(new BasicHeader(field, value));
		
		return this;
		
	}
	
	/** 设置请求的entity */
	public HttpRequest setEntity(HttpEntity entity) {
		this.entity = entity;
		return this;
	}
	
	/* 放到队头，优先执行 */
	public HttpRequest enqueueFront() {
		HttpManager.getInstance().enqueueFront(this);
		return this;
	}
	
	/**
	 * Passing true behaves exactly like enqueueFront, and false dispatches through
	 * HttpManager.enqueue. Either way the method returns this.
	 */
	public HttpRequest enqueue(boolean front) {
		
		if (front) {
			return enqueueFront();
		}
		
		HttpManager.getInstance().enqueue(this);
		
		return this;
	}
	
	public HttpRequest setFuture(Future future) {
		this.future = future;
		return this;
	}
	
	public HttpRequest setTag(Object tag) {
		this.tag = tag;
		return this;
	}
	
	public HttpRequest setPriority(Priority priority) {
		this.priority = priority;
		return this;
	}
	
	public HttpRequest setContext(Context context) {
		this.context = context;
		return this;
	}

	public HttpRequest setParams(RequestParams params) {
		this.params = params;
		if (this.params != null) {
			this.params.setProgressListener(this);
		}
		return this;
	}
	
	public HttpRequest setHeaders(List<Header> headers) {
		// Replaces any headers added earlier with addHeader, and null removes them all.
		this.headers = headers;
		return this;
	}

	public HttpRequest setCancelChecker(CancelChecker cancelChecker) {
		this.cancelChecker = cancelChecker;
		return this;
	}

	public HttpRequest setResponseHandler(ProgressCallback rspHandler) {
		this.responseHandler = rspHandler;
		if (this.responseHandler != null) {
			responseHandler.setRequest(this);
		}
		return this;
	}

	public HttpRequest setAsync(boolean async) {
		this.async = async;
		return this;
	}
	
	public HttpRequest setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}
	
	

	/**
	 * Lazily creates params and registers this request as their progress listener, as setParams
	 * does.
	 */
	private RequestParams ensureParams() {
		if (params == null) {
			params = new RequestParams();
			params.setProgressListener(this);
		}
		return params;
	}
	
	// getter 方法=======
	public Header[] getHeaders() {
		// Returns null, not an empty array, when no header list exists; an empty list yields an
		// empty array.
		Header[] h = null;
		if (headers != null) {
			h = new Header[headers.size()];
			headers.toArray(h); 
		}
		return h;
	}
	
	/**
	 * Duplicate names collapse, so Accept: a followed by Accept: b leaves only b in the map.
	 * Returns null when no header list exists.
	 */
	public Map<String, String> getHeaderMap() {
		Map<String, String> headerMap = null;
		if (headers != null) {
			headerMap = new HashMap<String, String>();
			for(Header h : headers) {
				headerMap.put(h.getName(), h.getValue());
			}
		}
		return headerMap;
	}
	
	public String getContentType() {
		return contentType;
	}
	
	public Context getContext() {
		return context;
	}
	
	public HttpMethod getMethod() {
		return method;
	}
	
	public String getUrl () {
		return url;		
	}
	
	public RequestParams getParams() {
		return params;
	}
	
	public HttpEntity getEntity() {
		return entity;
	}
	
	public ProgressCallback getResponseHandler() {
		return responseHandler;
	}
	
	public boolean isAsync() {
		return async;
	}
	
	public Priority getPriority() {
		return priority;
	}
	
	public Future getFuture() {
		return future;
	}
	
	public Object getTag() {
		return tag;
	}
	
	public CancelChecker getCancelChecker() {
		return this.cancelChecker;
	}

}
