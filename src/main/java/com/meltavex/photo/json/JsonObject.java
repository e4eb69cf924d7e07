/*
 * A mutable JSON object with a small hand-written parser. parse splits the text at top-level
 * commas and colons with indexOfTopLevel and hands each key and value to parseValue, returning
 * null at the first bad member. Typed getters read members leniently, turning text into numbers or
 * booleans, and puts wrap Java values and treat null as removal. Many methods are aliases that
 * delegate to one implementation.
 */
package com.meltavex.photo.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 代表一个JSON对象, 成员按加入的顺序保存.
 */
public class JsonObject extends JsonValue {

	/** 成员. */
	private LinkedHashMap<String, JsonValue> members = new LinkedHashMap<String, JsonValue>();

	public JsonObject() {
	}

	/**
	 * "{...}"字符串转换为JsonObject.
	 * 
	 * @return JsonObject，不是JSON对象时返回null
	 */
	public static JsonObject parse(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		// Only the outer braces are checked here. Everything inside is split by indexOfTopLevel,
		// so commas and colons inside strings, arrays and nested objects are skipped.
		if (s.length() < 2 || s.charAt(0) != '{' || s.charAt(s.length() - 1) != '}') {
			return null;
		}
		JsonObject object = new JsonObject();
		String body = s.substring(1, s.length() - 1);
		// {} and { } both give an empty object.
		if (body.trim().length() == 0) {
			return object;
		}
		int start = 0;
		// <= lets the last member, which ends at body.length(), be read; after it, start becomes
		// length+1 and the loop stops. A trailing comma leaves an empty member with no colon,
		// which fails.
		while (start <= body.length()) {
			int end = indexOfTopLevel(body, start, ',');
			String member = body.substring(start, end);
			// Splits at the first top-level colon; e.g. in "a:b":1 the colon inside the quotes is
			// skipped.
			int colon = indexOfTopLevel(member, 0, ':');
			if (colon == member.length()) {
				return null;
			}
			JsonValue key = parseValue(member.substring(0, colon));
			JsonValue value = parseValue(member.substring(colon + 1));
			// Keys must be quoted strings, so a bare key such as {a:1} returns null.
			if (!(key instanceof JsonString) || value == null) {
				return null;
			}
			// A repeated key replaces the earlier value but, as in any LinkedHashMap, keeps its
			// first position.
			object.members.put(key.toString(), value);
			start = end + 1;
		}
		return object;
	}

	public static JsonObject parseObject(String s) {
		return parse(s);
	}

	public JsonValue get(String key) {
		return members.get(key);
	}

	public boolean has(String key) {
		return members.containsKey(key);
	}

	public boolean hasKey(String key) {
		return has(key);
	}

	public boolean containsKey(String key) {
		return has(key);
	}

	public String[] getKeys() {
		return members.keySet().toArray(new String[members.size()]);
	}

	public String[] keys() {
		return getKeys();
	}

	/**
	 * @return 字符串值，数字等其他值返回其文本，没有或为null时返回null
	 */
	public String getString(String key) {
		// For a nested JsonObject this returns its JSON text, since its toString encodes.
		JsonValue value = members.get(key);
		if (value == null || value instanceof JsonNull) {
			return null;
		}
		return value.toString();
	}

	/**
	 * @return 数值，没有或不是数字时返回defaultValue
	 */
	public long getNum(String key, long defaultValue) {
		String text = getString(key);
		if (text == null) {
			return defaultValue;
		}
		try {
			// Falls back to a double and truncates: "3.7" gives 3 and "-2.9" gives -2, while text
			// such as "abc" gives defaultValue.
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(text.trim());
			} catch (NumberFormatException e2) {
				return defaultValue;
			}
		}
	}

	public long getLong(String key) {
		return getNum(key, 0);
	}

	public long getNum(String key) {
		return getNum(key, 0);
	}

	public long getNumber(String key) {
		return getNum(key, 0);
	}

	public long optLong(String key, long defaultValue) {
		return getNum(key, defaultValue);
	}

	public long optNum(String key, long defaultValue) {
		return getNum(key, defaultValue);
	}

	/**
	 * @return true值，或文本为"true"、非0数字时为true
	 */
	public boolean getBoolean(String key) {
		JsonValue value = members.get(key);
		if (value instanceof JsonBoolean) {
			return ((JsonBoolean) value).getValue();
		}
		// For any other value, "TRUE" is true, "0" and "yes" are false, and 2 is true.
		return "true".equalsIgnoreCase(getString(key)) || getNum(key, 0) != 0;
	}

	public boolean getBool(String key) {
		return getBoolean(key);
	}

	public JsonArray getJsonArray(String key) {
		JsonValue value = members.get(key);
		return value instanceof JsonArray ? (JsonArray) value : null;
	}

	public JsonArray getArray(String key) {
		return getJsonArray(key);
	}

	public JsonObject getJsonObject(String key) {
		JsonValue value = members.get(key);
		return value instanceof JsonObject ? (JsonObject) value : null;
	}

	public JsonObject getObject(String key) {
		return getJsonObject(key);
	}

	public byte[] getBytes(String key) {
		JsonValue value = members.get(key);
		// JsonBytes values come only from putBytes; parse never creates them.
		return value instanceof JsonBytes ? ((JsonBytes) value).getBytes() : null;
	}

	/**
	 * 加入成员; value为null时去掉该成员.
	 */
	private void putValue(String key, JsonValue value) {
		// null removes the key, so putString(k, null) deletes k rather than storing a JSON null.
		if (value == null) {
			members.remove(key);
		} else {
			members.put(key, value);
		}
	}

	public void putString(String key, String value) {
		putValue(key, value == null ? null : new JsonString(value));
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void putLong(String key, long value) {
		putValue(key, new JsonNumber(value));
	}

	public void putNum(String key, long value) {
		putLong(key, value);
	}

	public void put(String key, long value) {
		putLong(key, value);
	}

	public void putBytes(String key, byte[] value) {
		putValue(key, value == null ? null : new JsonBytes(value));
	}

	public void putObject(String key, JsonObject value) {
		putValue(key, value);
	}

	/**
	 * 编码.
	 */
	public String encode() {
		StringBuilder sb = new StringBuilder("{");
		// Members come out in insertion order; an empty object encodes as {}.
		for (Iterator<Map.Entry<String, JsonValue>> it = members.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, JsonValue> entry = it.next();
			sb.append(JsonString.quote(String.valueOf(entry.getKey()))).append(':').append(entry.getValue().encode());
			if (it.hasNext()) {
				sb.append(',');
			}
		}
		return sb.append('}').toString();
	}

	/**
	 * Returns JSON text, unlike JsonString.toString, which gives the raw value.
	 */
	public String toString() {
		return encode();
	}
}
