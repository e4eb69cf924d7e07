// Stand-in: part of the protobuf runtime under its obfuscated name (com.a.a); the wire work is protobuf-java's.
package com.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GeneratedMessage.Builder. A builder keeps the values set on it by field name, with the presence bits
 * of the message; buildPartial copies them into the message made from the builder.
 */
public abstract class cv implements dw {
	private final Map values = new LinkedHashMap();
	private int bits;
	private ex unknownFields = ew.a();

	protected cv() {
	}

	protected cv(cx parent) {
	}

	/** getUnknownFields. */
	public ew c() {
		return unknownFields.a();
	}

	protected cv set(String field, Object value, int bit) {
		values.put(field, value);
		bits |= bit;
		return this;
	}

	protected cv add(String field, Object item, int bit) {
		List list = (List) values.get(field);
		if (list == null) {
			values.put(field, list = new ArrayList());
		}
		list.add(item);
		bits |= bit;
		return this;
	}

	/**
	 * mergeFrom: the presence bits and unknown fields of the other message, and those of its values that
	 * differ from the defaults (a value at its default is not taken as set).
	 */
	protected cv merge(cu other) {
		cu defaults = (cu) other.r();
		for (Field field : fields(other.getClass())) {
			Object value = read(field, other);
			if (isBits(field)) {
				bits |= ((Integer) value).intValue();
			} else if (value instanceof List) {
				for (Object item : (List) value) {
					add(field.getName(), item, 0);
				}
			} else if (value != null && !value.equals(read(field, defaults))) {
				values.put(field.getName(), value);
			}
		}
		unknownFields.a(other.c());
		return this;
	}

	/** Fills a message made from this builder: defaults first, then the values set here. */
	protected cu fill(cu message) {
		cu defaults = (cu) message.r();
		for (Field field : fields(message.getClass())) {
			Object value = isBits(field) ? Integer.valueOf(bits)
					: values.containsKey(field.getName()) ? values.get(field.getName()) : read(field, defaults);
			if (value instanceof List) {
				value = Collections.unmodifiableList(new ArrayList((List) value));
			}
			try {
				field.set(message, value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return message;
	}

	/** build: as buildPartial, but a message that lacks a required field is refused. */
	protected cu build(cu message) {
		if (!message.j()) {
			// Throws IllegalStateException here, where protobuf throws
			// UninitializedMessageException, so code catching that type does not catch this.
			throw new IllegalStateException("Message missing required fields: " + message);
		}
		return message;
	}

	private static boolean isBits(Field field) {
		return field.getType() == int.class && field.getName().startsWith("bit");
	}

	private static Object read(Field field, Object from) {
		try {
			return field.get(from);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Field> fields(Class type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getName().startsWith("memoized")) {
				continue;
			}
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}
}
