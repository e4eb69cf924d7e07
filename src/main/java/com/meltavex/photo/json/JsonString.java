/*
 * Holds a raw string. parse decodes a quoted JSON literal with its escapes, and quote does the
 * reverse, so toString gives the raw text while encode gives the quoted form.
 */
package com.meltavex.photo.json;

/**
 * 代表一个JSON字符串值.
 */
public class JsonString extends JsonValue {

	/** 原始值. */
	private String value;

	public JsonString(String value) {
		this.value = value;
	}

	/**
	 * 带引号的JSON字符串转为JsonString.
	 * 
	 * @return JsonString，格式不对时返回null
	 */
	protected static JsonString parse(String s) {
		// end is the index of the closing quote, so a string shorter than 2 chars fails.
		int end = s.length() - 1;
		if (end < 1 || s.charAt(0) != '"' || s.charAt(end) != '"') {
			return null;
		}
		StringBuilder sb = new StringBuilder(end);
		for (int i = 1; i < end; i++) {
			char ch = s.charAt(i);
			// An unescaped quote inside means the text was not a single string.
			if (ch == '"') {
				return null;
			}
			if (ch != '\\') {
				sb.append(ch);
				continue;
			}
			if (++i >= end) {
				return null;
			}
			ch = s.charAt(i);
			switch (ch) {
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'n': sb.append('\n'); break;
			case 'r': sb.append('\r'); break;
			case 't': sb.append('\t'); break;
			case 'u':
				if (i + 4 >= end) {
					return null;
				}
				try {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
				} catch (NumberFormatException e) {
					return null;
				}
				i += 4;
				break;
			case '"': case '\\': case '/': sb.append(ch); break;
			default:
				return null;
			}
		}
		return new JsonString(sb.toString());
	}

	/**
	 * 编码: 加引号并转义.
	 */
	public String encode() {
		// A JsonString built with null encodes as the JSON literal null.
		return value == null ? "null" : quote(value);
	}

	static String quote(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('"');
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\b': sb.append("\\b"); break;
			case '\f': sb.append("\\f"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (ch < 0x20) {
					sb.append(String.format("\\u%04x", (int) ch));
				} else {
					sb.append(ch);
				}
			}
		}
		return sb.append('"').toString();
	}

	/**
	 * 原始值，不加引号.
	 */
	public String toString() {
		return value;
	}
}
