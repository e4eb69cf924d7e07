package com.meltavex.photo.json;

/**
 * 代表一个JSON Boolean值.
 * 
 * 
 */
public final class JsonBoolean extends JsonValue {

	/** The boolean value. */
	private boolean value = false;

	/**
	 * 默认构造函数，构造一个值为false的JsonBoolean对象.
	 */
	public JsonBoolean() {

	}

	/**
	 * 构造函数，指定value.
	 * 
	 * @param val
	 *            .
	 */
	public JsonBoolean(boolean val) {
		value = val;
	}

	/**
	 * String转为JsonBoolean.
	 * 
	 * @param s
	 * @return JsonBoolean
	 */
	protected static JsonBoolean parse(String s) {
		// Case-insensitive. Any other text is reported and gives null, not false.
		JsonBoolean b = null;
		s = s.toLowerCase();
		if (s.equals("true")) {
			b = new JsonBoolean(true);
		} else if (s.equals("false")) {
			b = new JsonBoolean(false);
		} else {
			System.err
					.println("Boolean cast error!\n" + s);
		}
		return b;
	}

	/**
	 * get boolean value.
	 * 
	 * @return the value
	 */
	public boolean getValue() {
		return value;
	}

	/**
	 * 编码.
	 * 
	 * @return 编码字符串
	 */
	public String encode() {
		return String.valueOf(value);
	}

	/**
	 * 转为字符串，不做格式校验.
	 * 
	 * @return 不校验格式的内容
	 */
	public String toString() {
		return String.valueOf(value);
	}
}
