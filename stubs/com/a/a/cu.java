// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * GeneratedMessage: the base of every message. Each message writes itself (a(j), k()) and parses itself;
 * toString() dumps the fields without descriptors.
 */
public abstract class cu implements dv {

	protected cu() {
	}

	protected cu(cv builder) {
	}

	/** parseUnknownField: keeps the field in the unknown fields; false ends the message. */
	protected boolean a(i input, ex unknownFields, cr extensionRegistry, int tag) throws IOException {
		return unknownFields.builder.mergeFieldFrom(tag, input.in);
	}

	/** makeExtensionsImmutable. */
	protected void ag() {
	}

	public abstract void a(j output) throws IOException;

	public abstract int k();

	/**
	 * Always true in this base, so build and parse refuse nothing unless a subclass overrides it;
	 * protobuf's GeneratedMessage checks required fields through the descriptors.
	 */
	public boolean j() {
		return true;
	}

	public abstract ew c();

	public abstract eb e();

	/**
	 * This and the five below give null unless a subclass overrides them; in protobuf they are
	 * abstract.
	 */
	protected dc b_() {
		return null;
	}

	protected dw b(cx parent) {
		return null;
	}

	public dw o() {
		return null;
	}

	public dw p() {
		return null;
	}

	public dy q() {
		return null;
	}

	public dv r() {
		return null;
	}

	public byte[] toByteArray() {
		byte[] data = new byte[k()];
		CodedOutputStream out = CodedOutputStream.newInstance(data);
		try {
			a(new j(out));
			out.checkNoSpaceLeft();
		} catch (IOException e) {
			throw new RuntimeException("Serializing to a byte array threw an IOException", e);
		}
		return data;
	}

	/** toByteString. */
	public f ae() {
		return f.a(toByteArray());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(" {");
		for (Field field : getClass().getDeclaredFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getName().startsWith("memoized")
					|| field.getName().startsWith("bit") || field.getName().equals("bits")) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(this);
				if (value == null || (value instanceof List && ((List) value).isEmpty())) {
					continue;
				}
				sb.append(" ").append(field.getName()).append(": ").append(value);
			} catch (IllegalAccessException e) {
				// a field that cannot be read is left out
			}
		}
		if (c() != null && c().k() > 0) {
			sb.append(" unknown: ").append(c());
		}
		return sb.append(" }").toString();
	}
}
