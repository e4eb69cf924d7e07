/*
 * Downloads an HTTP resource into a local file, optionally resuming from the bytes already on
 * disk, and reports progress through a FileResponseHandler. The public download entry points
 * funnel into downloadFileAuto. On API level 9 and up it sends the request through HttpSender's
 * HttpURLConnection path; below that it uses an Apache client from createHttpClient. Both paths
 * either delete an existing file or request a byte range after it, then pass the response to
 * writeResponse. writeResponse streams the body to disk while polling the cancel checker and the
 * handler.
 */
package com.meltavex.http2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meltavex.http.ByteArrayResponseHandler;
import com.meltavex.http.CancelChecker;
import com.meltavex.http.FileResponseHandler;
import com.meltavex.http.HttpManager;
import com.meltavex.http.HttpMethod;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class FileDownloader {

	
	/**
	 * Builds a new client on each call: 30-second pool, connect and read timeouts, at most 10
	 * connections in total and per route, 8 KB socket buffers and HTTP/1.1. When a Context is
	 * available and the active network is not Wi-Fi, the system default proxy is applied if it has
	 * a non-empty host and a positive port.
	 */
	private static HttpClient createHttpClient() {
		BasicHttpParams localHttpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(localHttpParams, 30000L);
		ConnManagerParams.setMaxConnectionsPerRoute(localHttpParams, new ConnPerRouteBean(10));
		ConnManagerParams.setMaxTotalConnections(localHttpParams, 10);
		HttpConnectionParams.setSoTimeout(localHttpParams, 30000);
		HttpConnectionParams.setConnectionTimeout(localHttpParams, 30000);
		HttpConnectionParams.setSocketBufferSize(localHttpParams, 8192);
		HttpProtocolParams.setVersion(localHttpParams, HttpVersion.HTTP_1_1);

	    DefaultHttpClient client = new DefaultHttpClient(localHttpParams);
		Context context = HttpManager.getContext();
		if (context != null) {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null) {
				int type = networkInfo.getType();
				if (type != ConnectivityManager.TYPE_WIFI) {
					String proxyHost = Proxy.getDefaultHost();
					int port = Proxy.getDefaultPort();
					if (!TextUtils.isEmpty(proxyHost) && port > 0) {
						HttpHost proxy = new HttpHost(proxyHost,port);
						client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
					}
				}
			}
		}
		return client;
	}
	
	/**
	 * Sends a GET for url on the calling thread and passes the response to the handler, between
	 * onStart and a finally onFinish. An empty url or null handler returns silently. An
	 * interrupted thread drops the response, and any exception or OutOfMemoryError goes to
	 * onFailure.
	 */
	public static void requestData(String url, ByteArrayResponseHandler callback) {
		if (TextUtils.isEmpty(url) || callback == null) {
			return;
		}

		try {
			callback.onStart();
			HttpResponse respons = HttpSender.executeSync(url, HttpMethod.Get);
			if (!Thread.currentThread().isInterrupted()) {
				callback.onResponse(respons);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure(e, null);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			callback.onFailure(e, null);
		} finally {
			callback.onFinish();
		}		
	}
	
	/**
	 * Runs on the calling thread with no cancel checker and without resume.
	 */
	public static void downloadFile(String url, String saveFile, FileResponseHandler callback) {
		downloadFileSync(url, saveFile, callback, null);
	}
	
	/**
	 * Performs the same download as downloadFileSync, but inside a DownloadTask started with
	 * execute, so this method returns at once.
	 */
	public static void startDownloadTask(String url, String saveFile, FileResponseHandler callback, CancelChecker cancelChecker) {
		DownloadTask task = new DownloadTask(url, saveFile, callback, cancelChecker);
		task.execute();
	}
	
	/**
	 * support selects resume: when true, an existing file is kept and a Range request asks for the
	 * rest; when false, any existing file is deleted first.
	 */
	public static void downloadFileAuto(String url, String saveFile, FileResponseHandler callback, CancelChecker cancelChecker, boolean support) {
		if (Build.VERSION.SDK_INT >= 9) {
			downloadWithUrlConnection(url, saveFile, callback, cancelChecker, support);
		} else {
			downloadWithHttpClient(url, saveFile, callback, cancelChecker, support);
		}
		
	}
	
	
	/**
	 * A veto from shouldProceed becomes onCancel, a status of 300 or more becomes onError, and
	 * otherwise the body is written. Only a 206 status with an existing file starts writing at the
	 * current file length, so the new bytes are appended; any other status truncates the file to
	 * zero. A null entity produces no completion callback.
	 */
	private static void writeResponse(HttpResponse response, String saveFile, FileResponseHandler callback, CancelChecker cancelChecker) {
		int status = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		long total = entity == null ? 0 : entity.getContentLength();
		if (!callback.shouldProceed(status, total)) {
			callback.onCancel();
			return;
		}
		if (callback != null && status >= 300) {
			String message = response.getStatusLine().getReasonPhrase();
			callback.onError(new HttpResponseException(status, message), new File(saveFile));
			return;
		}

		File targetFile = new File(saveFile);
		long current = 0;
		if (targetFile.exists() && status == 206) {
			current = targetFile.length();
		}
		if (entity != null) {
			RandomAccessFile f = null;
			try {
				if (!targetFile.exists()) {
					targetFile.createNewFile();
				}
				f = new RandomAccessFile(saveFile, "rw");
				InputStream inStream = entity.getContent();
				long totalLen = entity.getContentLength();
				// Keeps the percentage denominator nonzero when the entity reports an empty body.
				if (totalLen == 0L) {
					totalLen = 1L;
				}
				int totalRead = 0;
				// append to the bytes kept on disk for a partial response; otherwise start over
				f.setLength(current);
				f.seek(current);
				byte[] buffer = new byte[1024];

				for (int len = 0; (len = inStream.read(buffer, 0, 1024)) > 0;) {
					// A false keepRunning means stop.
					if (cancelChecker != null && !cancelChecker.keepRunning()) {
						callback.onCancel();
						return;
					}
					if (callback.isCancelled()) {
						callback.onCancel();
						return;
					}

					f.write(buffer, 0, len);

					totalRead += len;
					// Counts bytes already kept on disk as done: with 400 bytes kept, 600
					// remaining and 300 read so far, (300+400)/(600+400) gives 70.
					int percent = (int) (100.0F * (totalRead + current) / (totalLen + current));
					callback.onProgress(percent, totalRead);
				}
				// Closing here and clearing f keeps the finally block from closing the file again,
				// and the file is closed before onComplete receives it.
				f.close();
				f = null;
				callback.onComplete(status, targetFile);
				
				return;
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailure(e, null);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				callback.onFailure(e, null);
			} finally {
				if (f != null) {
					try {
						f.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public static void downloadFileSync(String url, String saveFile, FileResponseHandler callback, CancelChecker cancelChecker) {
		downloadFileAuto(url, saveFile, callback, cancelChecker, false);

	}
	
	/**
	 * Pre-API-9 path. onFinally runs once whatever the outcome, including after a cancel or an
	 * error.
	 */
	private static void downloadWithHttpClient(String url, String saveFile, FileResponseHandler callback, CancelChecker cancelChecker, boolean support) {
		Log.v("IMAGE_LOADER", "FileDownloader(), url:" + url);
		try {
			File targetFile = new File(saveFile);
			HttpClient client = createHttpClient();

			// Same check as the write loop: a false keepRunning cancels before any
			// request.
			if (cancelChecker != null && !cancelChecker.keepRunning()) {
				callback.onCancel();
				return;
			}
			HttpGet get = new HttpGet(url);
			if (targetFile.exists()) {
				if (support) {
					long current = targetFile.length();
					// A 5000-byte file yields bytes=5000-, so only the bytes after it are
					// requested.
					String range = "bytes=" + current + "-";
					get.addHeader("RANGE", range);
				} else {
					targetFile.delete();
				}
			}
			HttpResponse response = client.execute(get);
			writeResponse(response, saveFile, callback, cancelChecker);

		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure(e, null);
		} finally {
			callback.onFinally();
		}
	}
	
	/**
	 * Follows the same flow as downloadWithHttpClient but sends through HttpSender; headers stays
	 * null unless a resume Range is needed.
	 */
	private static void downloadWithUrlConnection(String url, String saveFile, FileResponseHandler callback, CancelChecker cancelChecker, boolean support) {
		Log.v("IMAGE_LOADER", "FileDownloader(), url:" + url);
		try {
			File targetFile = new File(saveFile);

			if (cancelChecker != null && !cancelChecker.keepRunning()) {
				callback.onCancel();
				return;
			}
			Map<String, String> headers = null;
			if (targetFile.exists()) {
				if (support) {
					long current = targetFile.length();
					headers = new HashMap<String, String>();
					String range = "bytes=" + current + "-";
					headers.put("RANGE", range);
				} else {
					targetFile.delete();
				}
			}

			HttpResponse response = HttpSender.executeSyncWithHeaders(url, HttpMethod.Get, headers);
			writeResponse(response, saveFile, callback, cancelChecker);

		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailure(e, null);
		} finally {
			callback.onFinally();
		}
	}
}
