/*
 * Interface only: implementers get plain int byte counts and have no way to stop the write.
 */
package com.meltavex.photo.net;

/**
 * Hears how a request body is written: the total length first, the bytes written after each chunk,
 * and the end.
 */
public interface StatusListener {

	void onProgress(int total);

	void onFinish(int written);

	void onStart();
}
