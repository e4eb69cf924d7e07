// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import java.util.List;

/** Descriptors.Descriptor: a placeholder, since the descriptor strings are blank. */
public class bw {
	public List g() {
		return ch.placeholders();
	}
}
