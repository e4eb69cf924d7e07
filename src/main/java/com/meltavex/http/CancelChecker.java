package com.meltavex.http;

/**
 * Lets the caller abort a request by returning false.
 */
public interface CancelChecker {
	public boolean keepRunning();
}
