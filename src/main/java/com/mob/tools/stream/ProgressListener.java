/*
 * Receives the running total of bytes read so far.
 */
package com.mob.tools.stream;

public interface ProgressListener {

	public void onProgress(long count);

}
