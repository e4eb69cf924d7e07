/*
 * Supplies the four default limits, keyed 0 to 3, that each LimitConfig starts from.
 */
package com.meltavex.sdk.talk.connection;

import java.util.HashMap;

public class LimitConfig extends ConfigMap {
	public static final HashMap DEFAULTS = new HashMap() {
		{
			put(0, 20);
			put(1, -1);
			put(2, 75000);
			put(3, 10000);
		}
	};

	@Override
	protected HashMap defaults() {
		return DEFAULTS;
	}
}
