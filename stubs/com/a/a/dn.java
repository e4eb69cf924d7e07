// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import java.io.IOException;

/** InvalidProtocolBufferException. */
public class dn extends IOException {
	private dx unfinished;

	public dn(String message) {
		super(message);
	}

	public dn a(dx unfinishedMessage) {
		unfinished = unfinishedMessage;
		return this;
	}
}
