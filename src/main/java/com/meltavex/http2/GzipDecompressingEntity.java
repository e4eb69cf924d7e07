/*
 * Wraps an HTTP entity so its content is read through a GZIPInputStream. An IOException while
 * opening it is rethrown as the unchecked WrappedIOException, and the length is -1 because the
 * unpacked size is unknown.
 */
package com.meltavex.http2;

import com.meltavex.http.exception.WrappedIOException;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipDecompressingEntity extends HttpEntityWrapper {
	public GzipDecompressingEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	public InputStream getContent() {
		try {
			return new GZIPInputStream(wrappedEntity.getContent());
		} catch (IOException e) {
			e.printStackTrace();
			throw new WrappedIOException(e);
		}
	}

	public long getContentLength() {
		return -1;
	}
}
