/*
 * Delegates to the wrapped stream while counting the bytes read. After each read that returns
 * data, it passes the running total to the optional listener.
 */
package com.mob.tools.stream;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {

	private InputStream wrapped;
	private ProgressListener listener;
	/**
	 * The count is cumulative, so the listener sees totals such as 100 then 250, not chunk sizes.
	 */
	private long bytesRead;

	public CountingInputStream(InputStream stream) {
		wrapped = stream;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	public int available() throws IOException {
		return wrapped.available();
	}

	public void close() throws IOException {
		wrapped.close();
	}

	public void mark(int readlimit) {
		wrapped.mark(readlimit);
	}

	public boolean markSupported() {
		return wrapped.markSupported();
	}

	public int read() throws IOException {
		int val = wrapped.read();
		if (val >= 0) {
			bytesRead++;
			// Bytes are still counted when no listener is set.
			if (listener != null) {
				listener.onProgress(bytesRead);
			}
		}
		return val;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		int readCount = wrapped.read(buffer, offset, length);
		if (readCount > 0) {
			bytesRead += readCount;
			if (listener != null) {
				listener.onProgress(bytesRead);
			}
		}
		return readCount;
	}

	public synchronized void reset() throws IOException {
		wrapped.reset();
		// Resets the count to zero rather than to the mark position, so reads after a reset are
		// counted from 0.
		bytesRead = 0;
	}

	public long skip(long byteCount) {
		try {
			// Skipped bytes are not counted. An IOException still propagates unchecked, because
			// this method declares none.
			return wrapped.skip(byteCount);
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
