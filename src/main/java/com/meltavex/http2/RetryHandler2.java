/*
 * Retry policy for the Apache HTTP client that caps attempts at maxRetries, defers to
 * RetryHandler's classification of the exception, and pauses 1.5 s before each retry.
 */
package com.meltavex.http2;

import android.os.SystemClock;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class RetryHandler2 implements HttpRequestRetryHandler {

	private final int maxRetries;

	public RetryHandler2(int maxRetries) {
	    this.maxRetries =maxRetries;
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		boolean retry = true;

		// executionCount counts the attempts made so far, so with maxRetries 3 the fourth failure
		// ends retrying.
		if (executionCount > maxRetries) {
			retry = false;
		} else {
			Boolean b = (Boolean) context.getAttribute(ExecutionContext.HTTP_REQ_SENT);
			boolean sent = (b != null && b.booleanValue());

			RetryType retryType = RetryHandler.getRetryType(exception);
			if (retryType == RetryType.DONOT_RETRY) {
				retry = false;
			} else if (retryType != RetryType.RETRY && !sent) {
				// retry stays enabled
			}

		}
		
		if(retry) {
			// Blocks the executing thread for 1500 ms before the client tries again.
			SystemClock.sleep(1500);
		} else {
			exception.printStackTrace();
		}

		return retry;
	}

}
