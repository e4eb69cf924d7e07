/*
 * Builds a Wrapper from a TypeInfo and a Message2 body under bits 0x1 and 0x2, producing it with
 * buildPartial or f.
 */
package app.chat.proto;

import com.a.a.cv;
import com.a.a.cx;

/** Builder of Wrapper: the setters mark their fields present; f() builds, refusing a message that lacks a required field. */
public final class WrapperBuilder extends cv {

	WrapperBuilder() {
	}

	WrapperBuilder(cx parent) {
		super(parent);
	}

	public static WrapperBuilder create() {
		return new WrapperBuilder();
	}

	public WrapperBuilder mergeFrom(Wrapper other) {
		return (WrapperBuilder) merge(other);
	}

	public WrapperBuilder setTypeInfo(TypeInfo value) {
		return (WrapperBuilder) set("typeInfo", value, 0x1);
	}

	/**
	 * setBody gives set the field name "message" rather than "body", along with bit 0x2.
	 */
	public WrapperBuilder setBody(Message2 value) {
		return (WrapperBuilder) set("message", value, 0x2);
	}

	public Wrapper buildPartial() {
		return (Wrapper) fill(new Wrapper(this));
	}

	public Wrapper f() {
		return (Wrapper) build(buildPartial());
	}
}
