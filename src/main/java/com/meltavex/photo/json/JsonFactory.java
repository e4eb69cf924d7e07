package com.meltavex.photo.json;

/**
 * 用于生产JSON对象
 * 
 */
public class JsonFactory {

	/**
	 * 根据字符串值生产JSON对象
	 * 
	 * @param value
	 *            字符串值
	 * @return JSON对象
	 */
	public static JsonValue parse(String value) {
		// Delegates to JsonValue.parseValue.
		return JsonValue.parseValue(value);
	}
}
