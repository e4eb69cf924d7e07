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
				int size = connection.inputStream.available();
				if (size <= 0) {
					Thread.sleep(200);
					continue;
				}
				byte[] buffer = new byte[size];
				size = connection.inputStream.read(buffer, 0, size);
				if (size <= 0) {
					Thread.sleep(200);
					continue;
				}
				TalkConnection.buffer.append(Arrays.copyOf(buffer, size));
				Thread.sleep(200);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
