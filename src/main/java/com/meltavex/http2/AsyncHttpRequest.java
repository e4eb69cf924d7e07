/*
 * Runs one HTTP exchange on an executor thread and reports its progress to a ProgressCallback. run
 * first asks the CancelChecker whether to proceed, then sends start, makes the request with
 * retries, reports any failure, and sends finish in every case. makeRequestWithRetry repeats
 * doRequest while the client's retry handler allows it. doRequest drops results once the thread
 * has been interrupted by cancellation.
 */
package com.meltavex.http2;

import android.util.Log;

import com.meltavex.http.CancelChecker;
import com.meltavex.http.ProgressCallback;
import com.meltavex.http.exception.WrappedIOException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

class AsyncHttpRequest implements Runnable 
{

		private final AbstractHttpClient client;
		private final HttpContext context;
		private final HttpUriRequest request;
		private final ProgressCallback responseHandler;
		private final CancelChecker requestGuard;
		/**
		 * Counts attempts over the whole life of this object and is incremented before each call
		 * to the retry handler.
		 */
		private int retryCount;

		public AsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request, ProgressCallback responseHandler, CancelChecker requestGuard) 
		{
			this.client = client;
			this.context = context;
			this.request = request;
			this.responseHandler = responseHandler;
			this.requestGuard = requestGuard;
		}

		private void doRequest() throws IOException 
		{
			
			if(!Thread.currentThread().isInterrupted()){
				try {
					HttpResponse response = client.execute(request, context);
					if(!Thread.currentThread().isInterrupted()){
						if (responseHandler != null)
							responseHandler.handleResponse(response);
					}
				} catch (IOException e) {
					// After a cancel the error is swallowed, so an interrupted request ends
					// silently instead of reporting failure.
					if(!Thread.currentThread().isInterrupted()){
						throw e;
					}
				}
			}
			
		}

		private void makeRequestWithRetry() throws IOException 
		{
			boolean retry = true;

			IOException cause = null;
			HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
			while (retry) {
				try {
					doRequest();
					return;
				}catch (UnknownHostException e) {
					// Host-resolution, socket and timeout errors are reported once and end the
					// attempt without consulting the retry handler.
					Log.e("AsyncHttpRequest", "can't resolve host");
					if(responseHandler != null)
					{
						responseHandler.sendFailureMessage(e, null);
					}
					return;
				} catch (SocketException e) {
					Log.e("AsyncHttpRequest", "can't resolve host");
					if(responseHandler != null)
					{
						responseHandler.sendFailureMessage(e, null);
					}
					return;
				} catch (SocketTimeoutException e) {
					Log.e("AsyncHttpRequest", "socket time out");
					if(responseHandler != null)
					{
						responseHandler.sendFailureMessage(e, null);
					}
					return;
				} catch (IOException e) {
					// Other IO errors are retried while the handler allows, and the last one
					// becomes the cause of the final ConnectException.
					cause = e;
					retry = retryHandler.retryRequest(cause, ++retryCount, context);
				} catch (NullPointerException e) {
					e.printStackTrace();
					cause = new IOException("NPE in HttpClient" + e.getMessage());
					retry = retryHandler.retryRequest(cause, ++retryCount, context);
				}catch(WrappedIOException e){
					// WrappedIOException is unchecked, since GzipDecompressingEntity.getContent
					// throws it without a throws clause, so it lands here rather than in the
					// IOException catch. It still counts toward retryCount.
					retry = retryHandler.retryRequest(e.getIOException(),++retryCount, context);
					if(retry){
						// 重试时不再包装为gzip解压实体
						responseHandler.getRequest().setAsync(false);
					}
					
				}
			}
			// Reached only when the retry handler declines; run catches this and reports it as a
			// failure.
			ConnectException ex = new ConnectException();
			ex.initCause(cause);
			throw ex;
		}
		

		@Override
		public void run() {
			try {
				// A guard that says stop before the request starts yields a cancel message, but
				// the finally block still sends finish.
				if(requestGuard!=null&&!requestGuard.keepRunning())
				{
					if(responseHandler!=null){
						responseHandler.sendCancelMessage();
					}
					return;
				}
				if (responseHandler != null) {
					responseHandler.sendStartMessage();
				}
				makeRequestWithRetry();
			} catch (IOException e) {
				e.printStackTrace();
				if(responseHandler!=null){
					responseHandler.sendFailureMessage(e, null);
				}
			}catch (Exception e) {
				e.printStackTrace();
				if(responseHandler!=null){
					responseHandler.sendFailureMessage(e, null);
				}
			}finally
			{
				if(responseHandler!=null){
					responseHandler.sendFinishMessage();
				}
			}
		}
	}
