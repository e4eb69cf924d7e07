// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import com.google.protobuf.UnknownFieldSet;

/** UnknownFieldSet.Builder. */
public class ex {
	final UnknownFieldSet.Builder builder;

	ex(UnknownFieldSet.Builder builder) {
		this.builder = builder;
	}

	public ew a() {
		return new ew(builder.build());
	}

	public ex a(int number, int value) {
		builder.mergeVarintField(number, value);
		return this;
	}

	public ex a(ew other) {
		builder.mergeFrom(other.set);
		return this;
	}
}
