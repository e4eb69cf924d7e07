// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import com.google.protobuf.ByteString;

/** ByteString. getText(), getContent() and getValue() are the names callers read its UTF-8 text by. */
public class f {
	public static final f a = new f(ByteString.EMPTY);
	final ByteString bytes;

	f(ByteString bytes) {
		this.bytes = bytes;
	}

	public static f a(String text) {
		return new f(ByteString.copyFromUtf8(text));
	}

	public static f a(byte[] data) {
		return new f(ByteString.copyFrom(data));
	}

	public byte[] a() {
		return bytes.toByteArray();
	}

	public String e() {
		return bytes.toStringUtf8();
	}

	public boolean f() {
		return bytes.isValidUtf8();
	}

	public String getText() {
		return e();
	}

	public String getContent() {
		return e();
	}

	public String getValue() {
		return e();
	}

	public boolean equals(Object o) {
		return o instanceof f && ((f) o).bytes.equals(bytes);
	}

	public int hashCode() {
		return bytes.hashCode();
	}

	public String toString() {
		// Gives the text when it is valid UTF-8, whereas protobuf's ByteString.toString gives a
		// size summary instead.
		return bytes.isValidUtf8() ? bytes.toStringUtf8() : bytes.toString();
	}
}
