package com.meltavex.photo.json;

/**
 * 代表JSON Null值.
 * 
 * 
 */
public class JsonNull extends JsonValue {


	/**
	 * 默认构造函数.
	 */
	public JsonNull() {
		

	}

	 

	 

	/**
	 * 编码.
	 * 
	 * @return 编码字符串
	 */
	public String encode() {
		// Always gives the JSON literal null.
		return "null";
	}

	/**
	 * 转为字符串，不做格式校验.
	 * 
	 * @return 不校验格式的内容
	 */
	public String toString() {
		return String.valueOf("null");
	}
}
