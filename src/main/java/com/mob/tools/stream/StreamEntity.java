/*
 * Base for request bodies. A subclass supplies the byte stream and its full length, and
 * toHttpEntity turns them into an HttpClient entity that starts at offset and reports read
 * progress.
 */
package com.mob.tools.stream;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.InputStreamEntity;

public abstract class StreamEntity {

	private long offset;
	private ProgressListener listener;

	protected abstract InputStream openStream();

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	protected abstract long getContentLength();

	public InputStreamEntity toHttpEntity() {
		// Opens a fresh stream from the subclass on every call.
		CountingInputStream is = new CountingInputStream(openStream());
		is.setListener(listener);
		if (offset > 0) {
			is.skip(offset);
		}
		// For example, a length of 1000 with an offset of 200 gives an 800-byte entity, and the
		// 200 skipped bytes are never reported.
		long length = getContentLength() - offset;
		InputStreamEntity ie = new InputStreamEntity(is, length);
		return ie;
	}

	public BufferedHttpEntity toBufferedEntity() {
		try {
			// BufferedHttpEntity reads the whole stream into memory right away, so listener
			// progress fires during this call.
			return new BufferedHttpEntity(toHttpEntity());
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
