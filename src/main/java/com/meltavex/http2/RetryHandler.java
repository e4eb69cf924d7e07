/*
 * Sorts an IOException into a RetryType by class membership, checking the no-retry set first so
 * that a match there wins over the retry set.
 */
package com.meltavex.http2;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;

public class RetryHandler {

	private static HashSet retryExceptions;
	private static HashSet noRetryExceptions;

	static {
		retryExceptions = new HashSet();

		retryExceptions.add(NoHttpResponseException.class);
		retryExceptions.add(UnknownHostException.class);
		retryExceptions.add(SocketException.class);

		noRetryExceptions = new HashSet();

		noRetryExceptions.add(InterruptedIOException.class);
		noRetryExceptions.add(SSLException.class);
	}

	public static RetryType getRetryType(IOException e) {
		RetryType type = RetryType.UNKNOWN;

		// Interrupted I/O, including SocketTimeoutException as its subclass, and SSL errors are
		// never retried; an exception in neither set stays UNKNOWN.
		if (isInstanceOfAny(noRetryExceptions, e))
			type = RetryType.DONOT_RETRY;
		else if (isInstanceOfAny(retryExceptions, e)) {
			type = RetryType.RETRY;
		}
		return type;
	}

	/**
	 * isInstance also matches subclasses, so a ConnectException counts as a SocketException.
	 */
	protected static boolean isInstanceOfAny(HashSet set, Throwable t) {
		boolean ret = false;
		for (Iterator it = set.iterator(); it.hasNext();) {
			Class c = (Class) it.next();
			if (c.isInstance(t)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

}
