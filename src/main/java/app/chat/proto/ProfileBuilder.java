/*
 * Builds a Batch from a timestamp, a mode and a list of ChatMessage items, with the same fields
 * and calls that SettingBuilder uses for a Report.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of Batch: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class ProfileBuilder extends cv {

	ProfileBuilder() {
	}

	ProfileBuilder(cx parent) {
		super(parent);
	}

	public static ProfileBuilder create() {
		return new ProfileBuilder();
	}

	public ProfileBuilder mergeFrom(Batch other) {
		return (ProfileBuilder) merge(other);
	}

	public ProfileBuilder setTimestamp(long value) {
		return (ProfileBuilder) set("timestamp", value, 0x1);
	}

	public ProfileBuilder setMode(int value) {
		return (ProfileBuilder) set("mode", value, 0x2);
	}

	/**
	 * Appends one item per call, passing 0 where the two setters pass bits 0x1 and 0x2.
	 */
	public ProfileBuilder addItems(ChatMessage value) {
		return (ProfileBuilder) add("items", value, 0);
	}

	public Batch buildPartial() {
		return (Batch) fill(new Batch(this));
	}

	public Batch f() {
		return (Batch) build(buildPartial());
	}
}
