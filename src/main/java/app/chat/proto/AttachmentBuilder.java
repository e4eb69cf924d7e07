/*
 * Collects the four numeric fields of a HistoryRequest through chained setters and turns them into
 * the message with buildPartial or f.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of HistoryRequest: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class AttachmentBuilder extends cv {

	AttachmentBuilder() {
	}

	/**
	 * Package-private like the no-argument constructor, so outside callers use newBuilderInstance.
	 */
	AttachmentBuilder(cx parent) {
		super(parent);
	}

	public static AttachmentBuilder newBuilderInstance() {
		return new AttachmentBuilder();
	}

	public AttachmentBuilder mergeFrom(HistoryRequest other) {
		return (AttachmentBuilder) merge(other);
	}

	/**
	 * Each setter pairs its field name with a different power of two, 0x1, 0x2, 0x4 and 0x8, so
	 * together the four make 0xF.
	 */
	public AttachmentBuilder setStartId(long value) {
		return (AttachmentBuilder) set("startId", value, 0x1);
	}

	public AttachmentBuilder setEndId(long value) {
		return (AttachmentBuilder) set("endId", value, 0x2);
	}

	public AttachmentBuilder setCount(long value) {
		return (AttachmentBuilder) set("count", value, 0x4);
	}

	public AttachmentBuilder setChatType(int value) {
		return (AttachmentBuilder) set("chatType", value, 0x8);
	}

	public HistoryRequest buildPartial() {
		return (HistoryRequest) fill(new HistoryRequest(this));
	}

	public HistoryRequest f() {
		return (HistoryRequest) build(buildPartial());
	}
}
