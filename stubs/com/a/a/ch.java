// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import java.util.AbstractList;
import java.util.List;

/** Descriptors.FileDescriptor: a placeholder whose message types are placeholders. */
public class ch {
	public static ch a(String[] data, ch[] dependencies, ci assigner) {
		ch file = new ch();
		assigner.a(file);
		return file;
	}

	/**
	 * Any index gives a new bw and the size has no end; protobuf's descriptor lists are finite.
	 */
	static List placeholders() {
		return new AbstractList() {
			public Object get(int index) {
				return new bw();
			}

			public int size() {
				return Integer.MAX_VALUE;
			}
		};
	}

	public List d() {
		return placeholders();
	}
}
