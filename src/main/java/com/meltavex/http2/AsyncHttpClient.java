/*
 * Sends GET and POST requests asynchronously through one Apache DefaultHttpClient backed by a
 * pooled, thread-safe connection manager. dispatch routes an HttpRequest to get, post or
 * postEntity, which build the Apache request and pass it to submitRequest. submitRequest wraps it
 * in an AsyncHttpRequest, runs it on an executor and returns the Future, which dispatch stores on
 * the HttpRequest so cancel can interrupt it. The client, its HttpContext and the executor are
 * shared by every request made through one instance.
 */
package com.meltavex.http2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.meltavex.http.CancelChecker;
import com.meltavex.http.HttpManager;
import com.meltavex.http.HttpMethod;
import com.meltavex.http.HttpRequest;
import com.meltavex.http.ProgressCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class AsyncHttpClient {
	
	private static int timeout = 30000;
	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext;
	/**
	 * Maps a Context to weak references to the Futures submitted with it, and the keys are weak
	 * too, so entries disappear once either is collected. Submissions without a Context are not
	 * recorded.
	 */
	private final Map clientContexts;
	final Map headers;
	/**
	 * Created lazily in submitRequest as a three-thread pool unless setExecutor supplied one
	 * first.
	 */
	private ExecutorService executor = null;
	
	public AsyncHttpClient()
	{
		BasicHttpParams httpParameters = new BasicHttpParams();
		// 从连接池获取链接的超时
		ConnManagerParams.setTimeout(httpParameters, timeout);
		// 路由单链接最大数
		ConnManagerParams.setMaxConnectionsPerRoute(httpParameters, new ConnPerRouteBean(15));
		// 链接池最大数
		ConnManagerParams.setMaxTotalConnections(httpParameters, 30);
		// socket读取超时
		HttpConnectionParams.setSoTimeout(httpParameters, timeout);
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
		httpClient = new DefaultHttpClient(manager, httpParameters);
		httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		
		// 判断手机是不是走wifi
		Context context = HttpManager.getContext();
		if(context!=null)
		{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A proxy is set only on an active non-Wi-Fi network whose system default host is
			// non-empty with a port above zero. This is checked once here, so later network
			// changes do not update this client.
			if(info!=null&&info.getType()!=ConnectivityManager.TYPE_WIFI)
			{
				String proxy = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				if(!TextUtils.isEmpty(proxy)&&port>0){
					HttpHost proxyHost = new HttpHost(proxy, port);
					httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				}
			}
		}
		
		
		// 将添加头部放在拦截器里来执行
		httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			@Override
			public void process(org.apache.http.HttpRequest request,
					HttpContext context) {
				// Runs for each outgoing request and adds every entry of the headers map with
				// addHeader, so an entry appears alongside a same-named request header instead of
				// replacing it. The map is assigned further down, before any request can run.
				for (String header : (Set<String>) headers.keySet())
					request.addHeader(header, ((String) headers.get(header)));
			}
		});
		// AsyncHttpRequest reads this handler back to decide whether an IOException is retried.
		httpClient.setHttpRequestRetryHandler(new RetryHandler2(2));

		clientContexts = new WeakHashMap();
		headers = new HashMap();
	}
	
	public static String appendParams(String url, RequestParams params) {
		if (params != null) {
			String paramStr = params.encodeParams();
			if (-1 == url.indexOf("?"))
				url += "?" + paramStr;
			else
				url += "&" + paramStr;
		}
		return url;
	}
	
	private HttpEntity buildEntity(RequestParams params)
	{
		return params!=null?params.toHttpEntity():null;
	}
	
	private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase base, HttpEntity entity)
	{
		if(entity!=null)
		{
			base.setEntity(entity);
		}
	
		return base;
	}
	
	public Future get(Context context, String url, Header headers[], RequestParams params, ProgressCallback responseHandler, CancelChecker guard) {
		
		url = appendParams(url, params);
		HttpGet get = new HttpGet(url);
		if (headers != null)
			get.setHeaders(headers);
		return submitRequest(httpClient, httpContext, get, null, responseHandler, context, guard);
	}

	public Future post(Context context, String url, Header headers[], RequestParams params, String contentType, ProgressCallback responseHandler, CancelChecker guard) {
		HttpPost post = new HttpPost(url);
		if (params != null)
			post.setEntity(buildEntity(params));
		if (headers != null)
			post.setHeaders(headers);
		return submitRequest(httpClient, httpContext, post, contentType, responseHandler, context, guard);
	}
	
	public Future postEntity(Context context, String url, Header headers[], HttpEntity entity, String contentType, ProgressCallback responseHandler, CancelChecker guard){
		HttpPost post = new HttpPost(url);
		post = (HttpPost)attachEntity(post, entity);
		if (headers != null)
			post.setHeaders(headers);
		return submitRequest(httpClient, httpContext, post, contentType, responseHandler, context, guard);
	}
	
	
	protected Future submitRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ProgressCallback responseHandler, Context context, CancelChecker guard) {
		// Added after the callers' setHeaders so that call cannot wipe it. It is appended, so a
		// Content-Type in the headers array is kept as well.
		if (contentType != null)
			uriRequest.addHeader("Content-Type", contentType);
		if(executor==null)
		{
			executor = Executors.newFixedThreadPool(3);
		}
		AsyncHttpRequest request = new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler, guard);
		Future future = executor.submit(request);
		if (context != null) {
			List requestList = (List) clientContexts.get(context);
			if (requestList == null) {
				requestList = new LinkedList();
				clientContexts.put(context, requestList);
			}
			requestList.add(new WeakReference(future));
		}
		
		return future;
	}
	
	
	public void dispatch(HttpRequest request){
		if(request!=null){
			Future future = null;
			if(request.getMethod()==HttpMethod.Get)
			{
				// GET passes a null Context, so its Future never enters clientContexts, while both
				// POST paths pass the request's Context.
				future = get(null, request.getUrl(), request.getHeaders(), request.getParams(), request.getResponseHandler(), request.getCancelChecker());
			}else if(request.getMethod()==HttpMethod.Post){
				HttpEntity entity = request.getEntity();
				// A supplied entity wins, and params become the body only when there is none.
				if(entity==null)
				{
					future = post(request.getContext(), request.getUrl(), request.getHeaders(), request.getParams(), request.getContentType(), request.getResponseHandler(), request.getCancelChecker());
				}else{
					future = postEntity(request.getContext(), request.getUrl(), request.getHeaders(), entity, request.getContentType(), request.getResponseHandler(), request.getCancelChecker());
				}
			}else{
				// Thrown before setFuture, so the request keeps no Future and cancel later does
				// nothing for it.
				throw new RuntimeException("not supported request type");
			}
			request.setFuture(future);
		}
	
	}
	
	/**
	 * Cancels the request's task, interrupting it if it runs.
	 */
	public void cancel(HttpRequest request) {
		// A task cancelled before it starts never runs. Once it is running, AsyncHttpRequest
		// checks the interrupt flag and drops a late response or error. Requests never dispatched
		// have no Future and are ignored.
		if (request != null && request.getFuture() != null) {
			request.getFuture().cancel(true);
		}
	}

	public void setExecutor(ExecutorService executor)
	{
		// The previous executor is not shut down here. Setting one before the first request keeps
		// submitRequest from creating its default pool.
		this.executor = executor;
	}
	
}
