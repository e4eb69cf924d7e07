/*
 * Root of the JSON types. parseValue picks the parser from the first character of the trimmed
 * text, and indexOfTopLevel is the shared scanner JsonObject.parse uses to split members, skipping
 * separators inside quotes or brackets.
 */
package com.meltavex.photo.json;

/**
 * JSON值的基类: 解析与编码.
 */
public abstract class JsonValue {

	public JsonValue() {
	}

	/**
	 * 编码为JSON文本.
	 */
	public abstract String encode();

	public String toJsonString() {
		return encode();
	}

	public String toJson() {
		return encode();
	}

	/**
	 * 字符串转换为JsonValue.
	 * 
	 * @return JSON值，不是JSON时返回null
	 */
	public static JsonValue parseValue(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		if (s.length() == 0) {
			return null;
		}
		char first = s.charAt(0);
		char last = s.charAt(s.length() - 1);
		// Dispatch is by first character. The closing bracket is checked here for arrays, and
		// inside the parsers for objects and strings.
		if (first == '{') {
			return JsonObject.parse(s);
		} else if (first == '[') {
			if (last != ']') {
				return null;
			}
			JsonArray array = JsonArray.parse(s.substring(1, s.length() - 1).trim());
			// Any item that failed to parse makes the whole array null.
			for (int i = 0; i < array.size(); i++) {
				if (array.itemAt(i) == null) {
					return null;
				}
			}
			return array;
		} else if (first == '"') {
			return JsonString.parse(s);
		} else if (s.equals("true") || s.equals("false")) {
			return JsonBoolean.parse(s);
		} else if (s.equals("null")) {
			return new JsonNull();
		} else if (s.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) {
			return JsonNumber.parse(s);
		}
		return null;
	}

	/**
	 * 找到下一个不在引号、括号内的分隔符.
	 * 
	 * @return 位置，找不到时返回s.length()
	 */
	static int indexOfTopLevel(String s, int from, char sep) {
		boolean quoted = false;
		int depth = 0;
		for (int i = from; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (quoted) {
				// Inside quotes a backslash skips the next char, so an escaped quote doesn't end
				// the string.
				if (ch == '\\') {
					i++;
				} else if (ch == '"') {
					quoted = false;
				}
			} else if (ch == '"') {
				quoted = true;
			} else if (ch == '{' || ch == '[') {
				depth++;
			} else if (ch == '}' || ch == ']') {
				// Depth counts both bracket kinds together, without matching them.
				depth--;
			} else if (ch == sep && depth == 0) {
				return i;
			}
		}
		return s.length();
	}
}
