/*
 * Numbered settings copied from the subclass's defaults() at construction; get() returns null for
 * absent keys.
 */
package com.meltavex.sdk.talk.connection;

import java.util.HashMap;

abstract class ConfigMap {
	public HashMap values = new HashMap();

	public ConfigMap() {
		this.values.putAll(defaults());
	}

	protected abstract HashMap defaults();

	public Object get(Object key) {
		return this.values.get(key);
	}
}
