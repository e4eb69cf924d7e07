/*
 * Collects appended text and serves it as a UTF-8 byte stream whose length is counted in bytes.
 */
package com.mob.tools.stream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StringEntity extends StreamEntity {
	
	private StringBuilder content = new StringBuilder();
	
	public StringEntity() {
		super();
	}
	
	public StringEntity append(String s) {
		content.append(s);
		return this;
	}
	
	@Override
	protected InputStream openStream() {
		try {
			// Re-encodes the text on every call, so everything appended before the entity is built
			// is included.
			byte[] b = content.toString().getBytes("utf-8");
			return new ByteArrayInputStream(b);
		} catch(Throwable t) {
			// getBytes with a charset name declares UnsupportedEncodingException, which is
			// rethrown here unchecked.
			throw sneakyThrow(t);
		}
	}
	
	@Override
	protected long getContentLength() {
		try {
			// The length is in encoded bytes, not characters: "aé" is 2 characters but 3 bytes.
			return content.toString().getBytes("utf-8").length;
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	@Override
	public String toString() {
		return content.toString();
	}

	// Rethrows a checked exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
