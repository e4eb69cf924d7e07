/*
 * A byte-array entity that writes its content in 1024-byte chunks and reports progress to an
 * optional StatusListener between them. Without a listener it writes the whole array in one call.
 */
package com.meltavex.photo.http.wrapper;

import com.meltavex.photo.net.StatusListener;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.apache.http.entity.ByteArrayEntity;

class ProgressByteArrayEntity extends ByteArrayEntity {
	private StatusListener listener;
	final HttpProviderWrapper owner;

	public ProgressByteArrayEntity(HttpProviderWrapper httpProviderWrapper,
			byte[] bs) {
		super(bs);
		owner = httpProviderWrapper;
	}

	public void setListener(StatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		if (outstream == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		// An already-interrupted thread writes nothing. An interrupt between chunks stops the loop;
		// both throw InterruptedIOException.
		if (Thread.interrupted()) 
			throw new InterruptedIOException();
		
		if (listener != null) {
			// The listener first gets the total length, then onFinish with the running byte count
			// after each full chunk, then onStart after the last write.
			listener.onProgress(content.length);
			final int each = 1 * 1024;  // 每次上传的字节数
			for (int i = 0;;) {
				// For 2500 bytes: 1024 is written (onFinish 1024), another 1024 (onFinish 2048),
				// then the remaining 452 and onStart.
				if (content.length <= i + each) {
					outstream.write(content, i, content.length - i);
					listener.onStart();
					break;
				} else {
					outstream.write(content, i, each);
					outstream.flush();
					i += each;
					listener.onFinish(i);
				}
				if (Thread.interrupted())
					throw new InterruptedIOException();
			}
		} else {
			outstream.write(this.content);
		}
		
		// Thread.interrupted clears the flag, so the final flush is skipped on an interrupt that
		// arrives after the last chunk.
		if (!Thread.interrupted())
			outstream.flush();
		
	}
}
