/*
 * Builds a TypeInfo whose single field, a MessageType, is set by setType under bit 0x1, then
 * produced by buildPartial or f.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of TypeInfo: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class TypeInfoBuilder extends cv {

	TypeInfoBuilder() {
	}

	/**
	 * Package-private like the no-argument constructor; outside callers use create.
	 */
	TypeInfoBuilder(cx parent) {
		super(parent);
	}

	public static TypeInfoBuilder create() {
		return new TypeInfoBuilder();
	}

	public TypeInfoBuilder mergeFrom(TypeInfo other) {
		return (TypeInfoBuilder) merge(other);
	}

	public TypeInfoBuilder setType(MessageType value) {
		return (TypeInfoBuilder) set("type", value, 0x1);
	}

	public TypeInfo buildPartial() {
		return (TypeInfo) fill(new TypeInfo(this));
	}

	public TypeInfo f() {
		return (TypeInfo) build(buildPartial());
	}
}
