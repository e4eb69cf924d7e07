/*
 * Wraps the body read by ByteArrayResponseHandler. After each read that returns data, it reports
 * the running byte total and that total as a percentage of contentLength.
 */
package com.meltavex.http;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class ProgressInputStream extends FilterInputStream {

	final ByteArrayResponseHandler handler;
	int bytesRead = 0;
	final long contentLength;

	ProgressInputStream(ByteArrayResponseHandler handler, InputStream in,
			long contentLength) {
		super(in);
		this.handler = handler;
		this.contentLength = contentLength;
	}

	@Override
	public int read() throws IOException {
		int result = super.read();
		if (result >= 0) {
			bytesRead++;
			// For example, 512 bytes read of 2048 gives 25 percent.
			handler.onProgress((int) (bytesRead * 100.0f / contentLength),
					bytesRead);
		}
		return result;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int result = super.read(b, off, len);
		// A return of 0 or -1 adds nothing to the count and skips the callback.
		if (result > 0) {
			bytesRead += result;
			handler.onProgress((int) (bytesRead * 100.0f / contentLength),
					bytesRead);
		}
		return result;
	}

}
