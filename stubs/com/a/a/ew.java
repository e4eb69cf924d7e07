// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/** UnknownFieldSet. */
public class ew {
	private static final ew DEFAULT = new ew(UnknownFieldSet.getDefaultInstance());
	final UnknownFieldSet set;

	ew(UnknownFieldSet set) {
		this.set = set;
	}

	public static ex a() {
		return new ex(UnknownFieldSet.newBuilder());
	}

	public static ew b() {
		return DEFAULT;
	}

	public void a(j output) throws IOException {
		set.writeTo(output.out);
	}

	public int k() {
		return set.getSerializedSize();
	}

	/**
	 * Lists only the field numbers, where protobuf prints the fields in text format.
	 */
	public String toString() {
		return set.asMap().keySet().toString();
	}
}
