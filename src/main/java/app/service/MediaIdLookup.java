/*
 * Assembles a LoadTask: the setters pass header and data values with field numbers 1 and 2 to the
 * inherited set, and f builds the partial result.
 */
package app.service;

import com.a.a.cv;
import com.a.a.f;

/** Builder of LoadTask. */
public final class MediaIdLookup extends cv {

	public MediaIdLookup setTaskHeader(TaskHeader value) {
		return (MediaIdLookup) set("header", value, 1);
	}

	public MediaIdLookup setData(f value) {
		return (MediaIdLookup) set("data", value, 2);
	}

	public LoadTask buildPartial() {
		return (LoadTask) fill(new LoadTask(this));
	}

	public LoadTask f() {
		return (LoadTask) build(buildPartial());
	}
}
