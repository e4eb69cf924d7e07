package com.meltavex.http;

/**
 * Lets the caller abort a request by returning true.
 */
public interface CancelChecker {
	public boolean isCancelled();
}
