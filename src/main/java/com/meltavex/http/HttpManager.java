/*
 * Builds HttpRequest objects for GET, POST and download calls, and sends them when a request
 * enqueues itself. The static builders only configure a request, and nothing goes out until
 * HttpRequest.enqueue or enqueueFront calls back here. The shared instance from getInstance
 * decides the route. With useExecutor set, requests go through HttpSender; otherwise they go
 * straight to RequestManager.sendRequest.
 */
package com.meltavex.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.meltavex.http2.HttpSender;
import com.meltavex.http2.RequestManager;
import com.meltavex.http2.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class HttpManager {

	private Context context = null;
	
	public static Context getContext() {
		HttpManager  manager = HttpManager.getInstance();
		return manager.context;
	}
	
	/**
	 * Set by the constructor from the platform version and read by both enqueue methods. Because
	 * the field is public, it can be changed afterwards.
	 */
	public boolean useExecutor = true;

	public void init(Context ctx) {
	}

	/* 组建一个get 请求 */
	public static HttpRequest get2(Context ctx, String url, ProgressCallback rsp) {
		// Gives the same request as getWithContext: both end in getWithOptions with Normal
		// priority and no params, headers or cancel checker.
		return getWithPriority(ctx, url, rsp, Priority.Normal);
	}

	public static HttpRequest getWithContext(Context ctx, String url, ProgressCallback rsp) {
		return getWithContextPriority(ctx, url, rsp, Priority.Normal);
	}

	public static HttpRequest getByUrl(String url, ProgressCallback rsp) {
		return get2(null, url, rsp);
	}

	public static HttpRequest getSimple(String url, ProgressCallback rsp) {
		return getWithContext(null, url, rsp);
	}
	
	/* 组建一个get 请求 */
	public static HttpRequest getWithPriority(Context ctx, String url, ProgressCallback rsp, Priority p) {
		// Produces exactly the same request as getWithContextPriority.
		return getWithOptions(ctx, url, rsp, p, null, null, null);
	}

	/**
	 * This builds a Get request: every argument after the priority
	 * is null.
	 */
	public static HttpRequest getWithContextPriority(Context ctx, String url, ProgressCallback rsp, Priority p) {
		return getWithOptions(ctx, url, rsp, p, null, null, null);
	}
	
	public static HttpRequest getWithOptions(Context ctx, String url, ProgressCallback rsp, Priority p, RequestParams params, List<Header> headers, CancelChecker cancelChecker) {

		Log.v("HttpManager", "get(), url: " + url);

		HttpRequest r = new HttpRequest(HttpMethod.Get, url);
		// Passing null params leaves the request without params. setResponseHandler also links the
		// handler back to this request.
		r.setContext(ctx).setResponseHandler(rsp).setParams(params).setHeaders(headers).setCancelChecker(cancelChecker).setPriority(p);

		return r;
	}
	
	/* 组建一个post 请求 */
	public static HttpRequest post2(Context ctx, String url, ProgressCallback rsp, Priority p, List<Header> headers, RequestParams params, String contentType, CancelChecker cancelChecker) {

		Log.v("HttpManager", "post(), url: " + url);

		HttpRequest r = new HttpRequest(HttpMethod.Post, url);
		// contentType is only stored on the request. Params that are given get this request as
		// their progress listener.
		r.setContext(ctx).setResponseHandler(rsp).setParams(params).setHeaders(headers).setCancelChecker(cancelChecker)
				.setPriority(p).setContentType(contentType);

		return r;

	}
	
	/* 组建一个下载请求 */
	public static HttpRequest download2(Context ctx, String url, String filePath, ProgressCallback rsp) {
		return downloadWithOptions(ctx, url, filePath, rsp, Priority.Normal, null);
	}

	public static HttpRequest downloadByUrl(String url, String filePath, ProgressCallback rsp) {
		return download2(null, url, filePath, rsp);
	}

	public static HttpRequest downloadWithOptions(Context ctx, String url, String filePath, ProgressCallback rsp, Priority p, CancelChecker cancelChecker) {

		Log.v("HttpManager", "download(), url: " + url + ", saveFilePath: " + filePath);

		HttpRequest r = new HttpRequest(HttpMethod.Get, url);
		// setSavePath creates params lazily and stores the path there, where FileResponseHandler
		// reads it. A later setParams call would replace those params and drop the path.
		r.setContext(ctx).setResponseHandler(rsp).setCancelChecker(cancelChecker)
				.setPriority(p).setSavePath(filePath);

		return r;
	}

	/* 实际发送http 请求 */
	protected void enqueue(HttpRequest r) {

		if (r == null) {
			return;
		}

		// Reads the flag from the shared instance rather than from this object.
		HttpManager instance = HttpManager.getInstance();

		if (instance.useExecutor) {
			HttpSender.submitAsync(r);
		} else {
			RequestManager.getInstance().sendRequest(r);
		}

	}

	/* 放到队头，优先执行 */
	protected void enqueueFront(HttpRequest r) {

		if (r == null) {
			return;
		}

		HttpManager instance = HttpManager.getInstance();
		if (instance.useExecutor) {
			// Only the executor branch differs from enqueue, since the fallback below sends the
			// request the same way.
			HttpSender.executeNow(r);
		} else {
			// When no executor is used, the request is sent through RequestManager.
			RequestManager.getInstance().sendRequest(r);
		}

	}

	HttpManager() {
		// Uses executor dispatch on Gingerbread (API 9) and later, and direct sending before that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			useExecutor = true;
		} else {
			useExecutor = false;
		}
	}

	public static HttpManager getInstance() {
		return HttpManagerHolder.instance;
	}
}
