package com.meltavex.photo.json;

/**
 * 代表一个JSON Number值.
 * 
 * 
 */
public final class JsonNumber extends JsonValue {

	/** 字符串值. */
	private String text = "0";

	/**
	 * 默认构造函数.
	 */
	public JsonNumber() {

	}

	/**
	 * 构造函数，指定value.
	 */
	public JsonNumber(long l) {
		this.text = String.valueOf(l);
	}


	/**
	 * Number转为JsonNumber.
	 * 
	 * @param val
	 *            value.
	 * @return JsonNumber
	 */
	protected static JsonNumber parse(String val) {
		// The text is stored unchecked, so no NumberFormatException can occur and any string is
		// accepted.
		JsonNumber number = new JsonNumber();

		try {
			number.text = val;
		} catch (NumberFormatException nfe) {
			System.err.println("Number cast error!\n" + val);
		}
		return number;
	}

	/**
	 * 取得字符串，主要用来判断是否为空
	 * 
	 * @return String
	 */
	public String getText() {
		return text;
	}

	/**
	 * 编码.
	 * 
	 * @return 编码字符串
	 */
	public String encode() {
		return String.valueOf(text);
	}

	/**
	 * 转为字符串，不做格式校验.
	 * 
	 * @return 不校验格式的内容
	 */
	public String toString() {
		return String.valueOf(text);
	}
}
