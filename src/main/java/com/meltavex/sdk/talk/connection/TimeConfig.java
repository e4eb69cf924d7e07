/*
 * Default timings in milliseconds: key 0, six minutes, is the socket read timeout, and key 1, one
 * minute, is the heartbeat alarm interval.
 */
package com.meltavex.sdk.talk.connection;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class TimeConfig extends ConfigMap {
	public static final HashMap DEFAULTS = new HashMap(){
		{
			put(0, (int) TimeUnit.MINUTES.toMillis(6));
			put(1, (int) TimeUnit.MINUTES.toMillis(1));
		}
	};

	@Override
	protected HashMap defaults() {
		return DEFAULTS;
	}
	
}
