/*
 * Carries an IOException out of code that may only throw unchecked exceptions; getIOException
 * returns the exception that was passed in.
 */
package com.meltavex.http.exception;

import java.io.IOException;

/**
 * 不受检地包装一个IOException, 以便从不能抛出IOException的方法中传出.
 */
public class WrappedIOException extends RuntimeException {

	private final IOException ioException;

	public WrappedIOException(IOException e) {
		super(e);
		this.ioException = e;
	}

	public IOException getIOException() {
		return ioException;
	}
}
