/*
 * Sets the four TaskHeader fields with presence bits 1, 2, 4 and 8, the same masks that
 * TaskHeader's has methods test; f() builds through buildPartial and build.
 */
package app.service;

import com.a.a.cv;
import com.a.a.f;

/** Builder of TaskHeader. */
public final class TaskHeaderBuilder extends cv {

	public TaskHeaderBuilder setUid(long value) {
		return (TaskHeaderBuilder) set("uid", value, 1);
	}

	public TaskHeaderBuilder setEncrypted(boolean value) {
		return (TaskHeaderBuilder) set("encrypted", value, 2);
	}

	public TaskHeaderBuilder setCompressed(boolean value) {
		return (TaskHeaderBuilder) set("compressed", value, 4);
	}

	public TaskHeaderBuilder setFormat(f value) {
		return (TaskHeaderBuilder) set("format", value, 8);
	}

	public TaskHeader buildPartial() {
		return (TaskHeader) fill(new TaskHeader(this));
	}

	public TaskHeader f() {
		return (TaskHeader) build(buildPartial());
	}
}
