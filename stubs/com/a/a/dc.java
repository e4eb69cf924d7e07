// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

/** GeneratedMessage.FieldAccessorTable: keeps the field names only. */
public class dc {
	final String[] names;

	public dc(bw descriptor, String[] names) {
		this.names = names;
	}

	/**
	 * Returns itself unchanged, where protobuf builds the field accessors here.
	 */
	public dc a(Class messageClass, Class builderClass) {
		return this;
	}
}
