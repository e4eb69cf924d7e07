/*
 * Variant of AsyncHttpClient whose submitRequest calls AsyncHttpRequest.run() directly instead of
 * scheduling it, so the caller blocks until that run returns.
 */
package com.meltavex.http2;

import android.content.Context;

import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import com.meltavex.http.CancelChecker;
import com.meltavex.http.ProgressCallback;

public class HttpBitmapTask extends AsyncHttpClient {

	// runs the request on the calling thread instead of a pool
	@Override
	protected Future submitRequest(final DefaultHttpClient client,
			final HttpContext httpContext, final HttpUriRequest uriRequest,
			final String contentType, final ProgressCallback responseHandler, Context context,CancelChecker cancelChecker) {
		// The header is added only when a content type is given; null leaves the request's headers
		// unchanged.
		if (contentType != null) {
			uriRequest.addHeader("Content-Type", contentType);
		}

		new AsyncHttpRequest(client, httpContext,uriRequest,  responseHandler,cancelChecker).run();

		// The request has already run by this point, so there is no pending work to return.
		return null;
	}

}
