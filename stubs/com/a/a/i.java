// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/** CodedInputStream. */
public class i {
	final CodedInputStream in;

	i(CodedInputStream in) {
		this.in = in;
	}

	public static i a(byte[] data) {
		return new i(CodedInputStream.newInstance(data));
	}

	public int a() throws IOException {
		return in.readTag();
	}

	public void b(int tag) throws dn {
		try {
			in.checkLastTagWas(tag);
		} catch (IOException e) {
			throw new dn(e.getMessage());
		}
	}

	public long e() throws IOException {
		return in.readInt64();
	}

	public int m() throws IOException {
		return in.readInt32();
	}

	public int n() throws IOException {
		return in.readEnum();
	}

	public f l() throws IOException {
		return new f(in.readBytes());
	}

	public Object a(eb parser, cr extensionRegistry) throws IOException {
		// Unlike protobuf's readMessage, nesting depth is neither counted nor limited here.
		int length = in.readRawVarint32();
		int oldLimit = in.pushLimit(length);
		Object message = parser.b(this, extensionRegistry);
		b(0);
		in.popLimit(oldLimit);
		return message;
	}
}
