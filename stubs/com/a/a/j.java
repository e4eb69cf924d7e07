// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** CodedOutputStream. */
public class j {
	final CodedOutputStream out;

	j(CodedOutputStream out) {
		this.out = out;
	}

	public void a(int field, long value) throws IOException {
		out.writeInt64(field, value);
	}

	public void a(int field, f value) throws IOException {
		out.writeBytes(field, value.bytes);
	}

	public void b(int field, dx message) throws IOException {
		out.writeTag(field, 2);
		out.writeUInt32NoTag(message.k());
		message.a(this);
	}

	public void c(int field, int value) throws IOException {
		out.writeInt32(field, value);
	}

	public void d(int field, int value) throws IOException {
		out.writeEnum(field, value);
	}

	public static int c(int field, f value) {
		return CodedOutputStream.computeBytesSize(field, value.bytes);
	}

	public static int d(int field, long value) {
		return CodedOutputStream.computeInt64Size(field, value);
	}

	public static int e(int field, dx message) {
		int size = message.k();
		return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
	}

	public static int g(int field, int value) {
		return CodedOutputStream.computeInt32Size(field, value);
	}

	public static int h(int field, int value) {
		return CodedOutputStream.computeEnumSize(field, value);
	}
}
