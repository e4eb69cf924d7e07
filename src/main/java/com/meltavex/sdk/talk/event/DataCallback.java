/*
 * Unit of work: execute turns the stored data into a result, and onResult then receives both.
 */
package com.meltavex.sdk.talk.event;

public abstract class DataCallback {
	public abstract Object execute(Object data);

	public abstract void onResult(Object data, Object execResult);

	public boolean isAsync() {
		return false;
	}

	final Object data;

	public DataCallback(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
