/*
 * Byte queue between the socket reader thread, which calls append(), and the processing thread,
 * which takes one frame at a time with readMagic(), readLength() and read(). Each reader sets
 * required before waiting, and append() wakes the waiters on lock once available reaches that
 * size. Waits also time out every 100 ms, so a missed wake-up only delays the next check.
 * available tracks the queue size and drops with every byte taken.
 */
package com.meltavex.sdk.talk.connection;

import app.service.LoadTask;

import com.a.a.dn;
import com.meltavex.sdk.talk.util.PacketCodec;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PacketBuffer {

	public final int stateInit = 0;
	public final int stateRead = 1;
	public final int stateWait = 2;

	private ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue<Object>();

	public Object lock = new Object();

	public final int readSize = 2;

	public final int waitSize = 2;

	public volatile int required = waitSize;

	public volatile int available = 0;

	private int position = 0;

	public LoadTask read(int len) throws InterruptedException {
		LoadTask packet = null;
		byte[] bytes;
		// A zero or negative length reads nothing and returns null, which process() skips.
		if (len <= 0) {
			return packet;
		}
		/*
		 * Set needed size.
		 */
		required = len;

		try {
			/*
			 * If buffer data not enough, wait.
			 */
			while (available < required) {
				synchronized (lock) {
					lock.wait(100);
				}
			}
			/*
			 * Read buffered bytes into the array.
			 */
			bytes = new byte[len];
			synchronized (queue) {
				for (int i = 0; i < len; ++i) {
					bytes[i] = (Byte) queue.poll();
				}
				available -= len;
				packet = LoadTask.fromBytes(bytes);
			}
		} catch (dn e) {
			// A body that fails to decode has already left the queue, so the next magic search
			// starts right after it.
			e.printStackTrace();
			return null;
		}
		return packet;
	}

	public void append(byte[] bytes) {

		if (bytes == null || bytes.length == 0) {
			return;
		}
		synchronized (queue) {
			for (int i = 0; i < bytes.length; ++i) {
				queue.add(bytes[i]);
			}
			available = queue.size();
		}
		if (available >= required) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	public boolean readMagic() throws InterruptedException {
		boolean found = false;
		Byte first;
		Byte second;

		/*
		 * If buffer data not enough, wait.
		 */
		required = 2;
		while (true) {
			while (available < required) {
				synchronized (lock) {
					lock.wait(100);
				}
			}
			synchronized (queue) {
				if (queue.size() <= 0)
					return false;
				first = (Byte) queue.poll();
				available--;
				// Drops bytes until MAGIC[0] is followed by MAGIC[1]. When the second byte
				// differs, only the first is dropped, so the second is tested next as a possible
				// start.
				if (first == PacketCodec.MAGIC[0]) {
					second = (Byte) queue.peek();
					if (second == PacketCodec.MAGIC[1]) {
						found = true;
						queue.poll();
						available--;
						break;
					}
				}
			}
		}

		return found;
	}

	public void clear() {

		synchronized (queue) {
			queue.clear();
			available = queue.size();
		}
	}

	public int readLength() throws InterruptedException {
		byte[] result;

		/*
		 * If buffer data not enough, wait.
		 */
		required = 2;
		while (available < required) {
			synchronized (lock) {
				lock.wait(100);
			}
		}
		/*
		 * Read buffered bytes into the array.
		 */
		result = new byte[2];
		synchronized (queue) {
			if (queue.size() <= 0)
				return 0;
			result[0] = (Byte) queue.poll();
			result[1] = (Byte) queue.poll();
			available -= 2;
		}
		int size = PacketCodec.readShort(result, 0);
		// Zero or negative lengths come back as 0, which process() treats as an empty frame and
		// skips.
		return size > 0 ? size : 0;
	}

}
