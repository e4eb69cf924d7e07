// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import java.io.IOException;

/** MessageLite: what a coded stream needs to write a nested message. */
public interface dx {
	int k();

	void a(j output) throws IOException;
}
