/*
 * Listener thread body that copies socket input into the shared TalkConnection.buffer until the
 * stream ends or fails.
 */
package com.meltavex.sdk.talk.connection;

import java.io.IOException;
import java.util.Arrays;

class SocketReader implements Runnable {
	final TalkConnection connection;

	public SocketReader(TalkConnection connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		try {
			while (true) {
				// blocks until bytes come; the end of the stream means the server closed the connection
				int size = Math.max(connection.inputStream.available(), 1);
				// available() may report 0, hence the minimum of 1, which makes read() block for
				// data; copyOf then keeps only the bytes actually read.
				byte[] buffer = new byte[size];
				size = connection.inputStream.read(buffer, 0, size);
				if (size < 0) {
					throw new IOException("talk server closed the connection");
				}
				TalkConnection.buffer.append(Arrays.copyOf(buffer, size));
				Thread.sleep(200);
			}
		} catch (IOException e) {
			// a connection already given up (state 0) closed the socket itself
			if (connection.state != 0) {
				// A read timeout set from time config key 0 also lands here, because
				// SocketTimeoutException is an IOException.
				connection.onConnectionLost(e);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
