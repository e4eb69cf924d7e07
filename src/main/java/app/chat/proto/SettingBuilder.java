/*
 * Builds a Report from a timestamp, a mode and a list of ChatMessage items, with the same fields
 * and calls that ProfileBuilder has for Batch.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of Report: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class SettingBuilder extends cv {

	SettingBuilder() {
	}

	SettingBuilder(cx parent) {
		super(parent);
	}

	public static SettingBuilder create() {
		return new SettingBuilder();
	}

	public SettingBuilder mergeFrom(Report other) {
		return (SettingBuilder) merge(other);
	}

	public SettingBuilder setTimestamp(long value) {
		return (SettingBuilder) set("timestamp", value, 0x1);
	}

	public SettingBuilder setMode(int value) {
		return (SettingBuilder) set("mode", value, 0x2);
	}

	/**
	 * Adds one item per call and passes 0 in the place where setTimestamp and setMode pass 0x1 and
	 * 0x2.
	 */
	public SettingBuilder addItems(ChatMessage value) {
		return (SettingBuilder) add("items", value, 0);
	}

	public Report buildPartial() {
		return (Report) fill(new Report(this));
	}

	public Report f() {
		return (Report) build(buildPartial());
	}
}
