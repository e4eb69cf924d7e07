/*
 * Turns an HTTP response body into a byte array. parseResponse hands the entity to parseBytes,
 * which wraps the entity content in a ProgressInputStream. That wrapper reports progress back to
 * this handler as readBytes drains it.
 */
package com.meltavex.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public abstract class ByteArrayResponseHandler extends ProgressCallback {

	/**
	 * Returns null for a null stream or when reading fails, including when memory runs out. The
	 * input stream is closed in every case, so callers must not reuse it.
	 */
	public static byte[] readBytes(final InputStream is) {
		byte[] bytes = null;
		ByteArrayOutputStream bos = null;
		try {
			if (null != is) {
				bos = new ByteArrayOutputStream();
				int BUFFER_SIZE = 1024 * 100; 
				byte[] buffer = new byte[BUFFER_SIZE];
				int nRead = -1;
				// Reading stops only at end of stream (-1), so the whole body is buffered in
				// memory 100 KB at a time.
				while (-1 != (nRead = is.read(buffer))) {
					bos.write(buffer, 0, nRead);
				}
				bytes = bos.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch(OutOfMemoryError err) {
			err.printStackTrace();
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	protected byte[] parseBytes(int statusCode, HttpEntity entity) {
		byte[] bytes = null;
		if ( entity != null) {
			try {
				InputStream is = entity.getContent();
				long contentLength = entity.getContentLength();
				ProgressInputStream pis = new ProgressInputStream(this, is,
						contentLength);
				// An IOException from getContent leaves bytes null, so callers get null for both a
				// missing entity and a failed read.
				bytes = readBytes(pis);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	@Override
	protected Object parseResponse(int statusCode, HttpEntity entity) {
		return parseBytes(statusCode, entity);
	}

}
